/*
 * Holds a Context and the HwNoticeNewsDataInfo instance fetched for it. The constructor is its
 * only member.
 */
package com.branobex.main.presenter;

import android.content.Context;

import com.smarthome.main.model.HwNoticeNewsDataInfo;

public class HwNoticeNewsPresenter {
    Context mContext;
    HwNoticeNewsDataInfo hwNoticeNewsDataInfo;

    public HwNoticeNewsPresenter(Context mContext){
        this.mContext = mContext;
        hwNoticeNewsDataInfo = HwNoticeNewsDataInfo.getInstance(mContext);
    }
}
