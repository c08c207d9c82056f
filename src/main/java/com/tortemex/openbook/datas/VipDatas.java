/*
 * ArrayList of EpubVipId; the copy constructor appends each element of the given list in order,
 * sharing the same objects.
 */
package com.tortemex.openbook.datas;

import java.util.ArrayList;

public class VipDatas extends ArrayList<EpubVipId> {

    public VipDatas() {
    }

    public VipDatas(int capacity) {
        super(capacity);
    }

    public VipDatas(VipDatas collection) {
        for (EpubVipId item : collection) {
            this.add(item);
        }

    }
}
