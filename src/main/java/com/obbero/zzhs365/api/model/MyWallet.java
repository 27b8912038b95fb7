/*
 * Holds a wallet summary as five String properties: a bank name, a card number and three money
 * amounts kept as text.
 */
package com.obbero.zzhs365.api.model;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so Java derives one from the class shape and any change to its
 * members makes wallets serialized earlier unreadable.
 */
public class MyWallet implements Serializable {
    
    private String bankName;
    
    private String memberCardNo;
    
    private String nowMoney;
    
    /**
     * The field is named AllMoney while its accessors give the bean property allMoney, so tools
     * reading fields and tools reading accessors see different names.
     */
    private String AllMoney;
    
    private String tuiKuanMoney;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getMemberCardNo() {
        return memberCardNo;
    }

    public void setMemberCardNo(String memberCardNo) {
        this.memberCardNo = memberCardNo;
    }

    public String getNowMoney() {
        return nowMoney;
    }

    public void setNowMoney(String nowMoney) {
        this.nowMoney = nowMoney;
    }

    public String getAllMoney() {
        return AllMoney;
    }

    public void setAllMoney(String allMoney) {
        AllMoney = allMoney;
    }

    public String getTuiKuanMoney() {
        return tuiKuanMoney;
    }

    public void setTuiKuanMoney(String tuiKuanMoney) {
        this.tuiKuanMoney = tuiKuanMoney;
    }


}
