/*
 * Adds a local image resource id, name and URL to the fields inherited from BookCommon.
 */
package com.tortemex.openbook.entity;

import java.io.Serializable;

public class BookCategory extends BookCommon implements Serializable {

    public int localCategoryImage;
    public String localCategoryName;
    public String localCategoryUrl;
}
