/*
 * img2 stays null when the upload reply omits it.
 */
package com.talvovo.dy.http.POJO;

/**
 * 头像上传接口返回json(data)转化成pojo实体类
 *
 */
public class ImageUpdatePojo {
    public String img2;
}
