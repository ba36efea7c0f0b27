/*
 * Wraps an id and two serial-number strings, one for auto bidding and one for credit transfer, in
 * the shared envelope.
 */
package com.dalvevel.YSD.bean;

public class SignBean {

    public String code;
    public String url;
    public DataBean data;
    public String message;

    public static class DataBean {

        public String id;
        public String signAutoBidOutSerialNo;
        public String signCreditTransferOutSerialNo;
    }
}
