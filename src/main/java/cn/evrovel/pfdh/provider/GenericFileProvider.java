/*
 * Extends FileProvider without adding anything, so it behaves exactly as FileProvider.
 */
package cn.evrovel.pfdh.provider;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
