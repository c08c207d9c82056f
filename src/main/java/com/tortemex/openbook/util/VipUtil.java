/*
 * Keeps a list of VIP book and chapter id pairs in a static VipDatas shared by all instances,
 * loaded from vipdata.dat under AppConfig.storageDir. Every construction reloads the file,
 * replacing the list for all users of the field. remove writes the list back after deleting an
 * entry.
 */
package com.tortemex.openbook.util;

import android.content.Context;

import com.tortemex.openbook.config.AppConfig;
import com.tortemex.openbook.datas.EpubVipId;
import com.tortemex.openbook.datas.VipDatas;
import com.jaltavia.lang.Files;

import java.io.IOException;

public class VipUtil {

    public static VipDatas vipDatas;
    Context context;

    public VipUtil(Context context) {
        this.context = context;
        getVipDatas();
    }

    private VipDatas getVipDatas() {
        if (vipDatas == null) {
            vipDatas = new VipDatas();
        }
        try {
            // An IOException leaves an empty list; other exceptions, such as a failed cast,
            // propagate out of the constructor.
            vipDatas = (VipDatas) Files.deserializeObject(AppConfig.storageDir + "/vipdata.dat");
        } catch (IOException e) {
            vipDatas = new VipDatas();
        }
        return vipDatas;
    }

    /**
     * A match needs both the book id and the chapter id to be equal.
     */
    public boolean contains(EpubVipId epubVipId) {
        boolean result = false;
        for (int i = 0; i < vipDatas.size(); i++) {
            if (vipDatas.get(i).getBookId().equals(epubVipId.getBookId())
                    && vipDatas.get(i).getChapterId().equals(epubVipId.getChapterId())) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Deletes only the first entry with this book id and saves once. Other chapters of the same
     * book stay in the list, and nothing is written when no entry matches.
     */
    public void remove(String bookId) {
        for (int i = 0; i < vipDatas.size(); i++) {
            if (vipDatas.get(i).getBookId().equals(bookId)) {
                vipDatas.remove(i);
                save(vipDatas);
                break;
            }
        }
    }

    public void save(VipDatas vipDatas) {
        if (vipDatas != null) {
            try {
                Files.serializeObject(AppConfig.storageDir + "/vipdata.dat", vipDatas);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
