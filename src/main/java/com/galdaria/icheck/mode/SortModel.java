/*
 * Holds a list of contacts, each with an id, name, job, city and store name, and derives a
 * one-character sort key from each name so entries can be grouped. Two contacts count as equal
 * when their cities match.
 */
package com.galdaria.icheck.mode;

import android.text.TextUtils;

import com.galdaria.icheck.Utils.CharacterParser;

import java.util.List;

/*  测试 县 市 信息  */
public class SortModel  extends  BaseMode{

    public  List<Contact>  datas;

    public class Contact{

        public String mc_id;  //  id
        public String name; //  名称
        public String job;
        public String city;
        public String si_name;
        public String sortLetters; //显示数据拼音的首字母

        public Contact( String mc_id ,String name ,String job  , String city ,String si_name){
            this.mc_id=mc_id;
            this.name=name;
            this.job=job;
            this.city=city;
            this.si_name=si_name;
        }

        /**
         * sortLetters stays null until this is called. A null or empty name gives "#". Otherwise
         * the first character of getSelling's result is upper-cased and kept if it is A to Z, so
         * "b…" gives "B"; "@" stays "@", and anything else, such as a digit, gives "#".
         */
        public void setSortLetters(){
            CharacterParser characterParser = CharacterParser.getInstance();
            if (TextUtils.isEmpty(name)){
                sortLetters="#";
                return;
            }
            String sortString = characterParser.getSelling(name).substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                sortLetters=sortString.toUpperCase();
            } else if (sortString.matches("[@]")) {
                sortLetters="@";
            }else{
                sortLetters="#";
            }
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof Contact){
                Contact another=(Contact)o;
                // Equality rests on city alone and needs this contact's city to be non-null.
                return this.city.equals(another.city);
            }
            return super.equals(o);
        }
    }

}
