package com.anythink.core.api;

/**
 * Stand-in for AnyThink/TopOn's ATNetworkConfirmInfo, the download-confirm details: only its type
 * is used (a listener parameter). Stand-in ads never ask for a download confirmation.
 */
public class ATNetworkConfirmInfo {
}
