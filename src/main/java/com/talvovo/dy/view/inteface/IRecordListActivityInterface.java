/*
 * Adds a single callback that hands the view an array of record responses.
 */
package com.talvovo.dy.view.inteface;

import com.talvovo.dy.http.POJO.RecordListResponsePojo;

/**
 * 通话记录的View层
 */
public interface IRecordListActivityInterface extends IBaseActivityInterface {
    void setRecordList(RecordListResponsePojo.RecordResponse[] responses);
}
