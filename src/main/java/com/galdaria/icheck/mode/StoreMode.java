/*
 * Response model for a store list; getStoreNames flattens it into the stores' names, kept in list
 * order.
 */
package com.galdaria.icheck.mode;

import java.util.ArrayList;
import java.util.List;

/*
*   门店列表中的Mode
* */
public class StoreMode extends BaseMode {

    public List<Store> datas; // 门店列表
    public class Store{
        public String si_name; //  名字
        public String si_address; //  地址
        public String city;
        public String plan_go_num;
        public String store_code;
    }


    /* 获取门点的名称列表 */
    public List<String> getStoreNames(){
        List<String>  dataStrs = new ArrayList<String>();
        // datas must be non-null; an empty list yields an empty result, and a null si_name is
        // added as null.
        for (int i = 0 ;  i < this.datas.size() ;  i ++ ){
            dataStrs.add(this.datas.get(i).si_name);
        }
        return dataStrs;
    }
}
