/*
 * Response model for a single store, which adds latitude and longitude as strings to the fields a
 * store-list entry carries.
 */
package com.galdaria.icheck.mode;

/*
*   门店列表中的Mode
* */
public class StoreMode2 extends BaseMode {

    public Store datas; // 门店信息
    public class Store{
        public String si_name; //  名字
        public String si_address; //  地址
        public String city;
        public String plan_go_num;
        public String lat;
        public String lng;
        public String store_code;  //  店点的编号
    }
}
