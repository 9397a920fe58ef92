/*
 * Response model for photo data: an array of picture strings, a description and a wuxiao field.
 */
package com.galdaria.icheck.mode;

/*
    拍照 数据类
 */
public class TakePictureMode  extends  BaseMode{

    public TakePicture  datas;

    public class TakePicture{
        public String[] pics;
        public String desc;
        public String wuxiao;
    }

}
