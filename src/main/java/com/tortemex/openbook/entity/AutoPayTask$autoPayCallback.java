package com.tortemex.openbook.entity;

import com.tortemex.openbook.datas.EpubVipId;

public interface AutoPayTask$autoPayCallback {
    public void getSueccess(EpubVipId vipInfo);

    public void autoSuccess(EpubVipId vipInfo);

    public void failed();
}
