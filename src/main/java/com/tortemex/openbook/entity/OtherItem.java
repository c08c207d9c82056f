package com.tortemex.openbook.entity;

import java.io.Serializable;

/**
 * 其它的杂志期刊
 * */
public class OtherItem implements Serializable {
	private static final long serialVersionUID = -5867337585998376744L;
	public String magid;
	public String id;
	public String caption;
	public String desc;
	public String publish;
	public String category;
	public String cover;
}
