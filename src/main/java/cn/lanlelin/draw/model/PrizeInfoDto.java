/*
 * Describes a prize that is redeemed with fragments: how many the account holds, how many are
 * needed, some display fields and a shortened name.
 */
package cn.lanlelin.draw.model;

import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class PrizeInfoDto extends BaseModel {

    private int accountHasNum ;
    private String icon ;
    private int id ;
    private String luckyNumber ;
    private String name ;
    private int needNum ;

    public int getAccountHasNum() {
        return accountHasNum;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getLuckyNumber() {
        return luckyNumber;
    }

    public String getName() {
        return name;
    }

    public int getNeedNum() {
        return needNum;
    }

    public String getShortName(){
        // Removes every occurrence of 碎片 from the name. A null or empty name is returned
        // unchanged, so callers can still get null.
        if(!TextUtils.isEmpty(name) && name.contains("碎片")){
            return name.replace("碎片","");
        }
        return name ;
    }

    public boolean isDebrisEnough(){
        // Enough when the held count equals or exceeds the needed count, so 10 held of 10 needed
        // is true. With both unset (0 and 0) the result is also true.
        return getAccountHasNum() >= getNeedNum() ;
    }

    public void setAccountHasNum(int accountHasNum) {
        this.accountHasNum = accountHasNum;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLuckyNumber(String luckyNumber) {
        this.luckyNumber = luckyNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedNum(int needNum) {
        this.needNum = needNum;
    }
}
