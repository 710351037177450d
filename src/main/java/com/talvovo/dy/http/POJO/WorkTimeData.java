package com.talvovo.dy.http.POJO;

/**
 * 客服工作时间段(WorkTimerPojo.Data.wt 的元素)
 *
 */
public class WorkTimeData {
}
