/*
 * Serializable upgrade notice: flag defaults to "0", and msg and url default to empty strings.
 */
package com.tortemex.openbook.datas;

import java.io.Serializable;

public class UpgradeInfo implements Serializable {
    private static final long serialVersionUID = 8683452581122892222L;
    public String flag = "0";
    public String msg = "";
    public String url = "";
}
