package cn.lanlelin.quicklibrary.custom.bean;

import java.io.Serializable;

/**
 * Base of every data model: models travel between screens as Serializable extras.
 */
public class BaseModel implements Serializable {
}
