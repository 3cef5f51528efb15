/*
 * Pairs partnerNo with rsa as two Strings, both null until set, stored without any validation or
 * transformation.
 */
package com.evrofen.main.adapter.domain;

public class PayType {
    private String partnerNo;
    private String rsa;

    public String getPartnerNo() {
        return partnerNo;
    }

    public void setPartnerNo(String partnerNo) {
        this.partnerNo = partnerNo;
    }

    public String getRsa() {
        return rsa;
    }

    public void setRsa(String rsa) {
        this.rsa = rsa;
    }
}
