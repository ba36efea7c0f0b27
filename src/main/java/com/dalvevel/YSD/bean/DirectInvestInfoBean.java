/*
 * Models the detail reply for one direct-investment loan and lets the tree from the envelope
 * through DataBean, LoanBean and StatusBean be written to and rebuilt from an Android Parcel. Each
 * level's writeToParcel calls writeParcelable on its child, which runs the child's own
 * writeToParcel, and each Parcel constructor reads the child back through readParcelable with that
 * child's class loader. Every level must read its fields in the order it wrote them, since a
 * Parcel is a flat sequence with no field names.
 */
package com.dalvevel.YSD.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 直投标信息接口
 */
public class DirectInvestInfoBean implements Parcelable {

    public String code;
    public DataBean data;
    public String url;
    public String message;

    /**
     * Reads code, data, url, message in the order writeToParcel writes them; moving url ahead of
     * data would hand the nested object's data to readString.
     */
    protected DirectInvestInfoBean(Parcel in) {
        code = in.readString();
        // DataBean's class loader lets readParcelable locate DataBean.CREATOR for the nested
        // object.
        data = in.readParcelable(DataBean.class.getClassLoader());
        url = in.readString();
        message = in.readString();
    }

    /**
     * Static factory Android uses to rebuild this reply from a parcel and to allocate arrays of
     * it.
     */
    public static final Creator<DirectInvestInfoBean> CREATOR = new Creator<DirectInvestInfoBean>() {
        @Override
        public DirectInvestInfoBean createFromParcel(Parcel in) {
            return new DirectInvestInfoBean(in);
        }

        @Override
        public DirectInvestInfoBean[] newArray(int size) {
            return new DirectInvestInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        // Writes DataBean's class name, then its fields through DataBean.writeToParcel.
        dest.writeParcelable(data, flags);
        dest.writeString(url);
        dest.writeString(message);
    }

    public static class DataBean implements Parcelable{

        public String id;
        public LoanBean loan;
        public double alreadyRaise;
        public String endDate;
        public SourceBean source;
        public IsNewBean isNew;
        public LoanTypeBean loanType;

        /**
         * Restores id, loan, alreadyRaise and endDate in the order writeToParcel emits them.
         */
        protected DataBean(Parcel in) {
            id = in.readString();
            loan = in.readParcelable(LoanBean.class.getClassLoader());
            alreadyRaise = in.readDouble();
            endDate = in.readString();
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeParcelable(loan, flags);
            dest.writeDouble(alreadyRaise);
            dest.writeString(endDate);
        }


        /**
         * The largest parceled type here, writing fifteen values ending with status; the write and
         * read lists below must stay in lockstep, so a new field goes in at the same position in
         * both.
         */
        public static class LoanBean implements Parcelable {

            public String id;
            public String name;
            public String description;
            public String customPicture;
            public double loanMoney;
            public double minInvestMoney;
            /**
             * extraRate and deadline are ints, so they hold whole numbers only and are parceled
             * with writeInt and readInt.
             */
            public int extraRate;
            public int deadline;
            public String estimatedTime;
            public String verifyTime;
            public StatusBean status;
            public String pledge;
            public String opinion;
            public String companyDescription;
            public String guaranteeDescription;
            public String expectTime;
            public InterestFormulaBean interestFormula;

            /**
             * Reads four strings, two doubles, two ints, six more strings and then status,
             * matching writeToParcel; guaranteeDescription comes before companyDescription here
             * although it is declared after it, because the parcel order, not the declaration
             * order, is what counts.
             */
            protected LoanBean(Parcel in) {
                id = in.readString();
                name = in.readString();
                description = in.readString();
                customPicture = in.readString();
                loanMoney = in.readDouble();
                minInvestMoney = in.readDouble();
                extraRate = in.readInt();
                deadline = in.readInt();
                guaranteeDescription = in.readString();
                companyDescription = in.readString();
                pledge = in.readString();
                opinion = in.readString();
                verifyTime = in.readString();
                estimatedTime = in.readString();
                // Status goes last; StatusBean's class loader resolves StatusBean.CREATOR for it.
                status = in.readParcelable(StatusBean.class.getClassLoader());
            }

            public static final Creator<LoanBean> CREATOR = new Creator<LoanBean>() {
                @Override
                public LoanBean createFromParcel(Parcel in) {
                    return new LoanBean(in);
                }

                @Override
                public LoanBean[] newArray(int size) {
                    return new LoanBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Emits the same sequence the Parcel constructor consumes; swapping
             * writeDouble(minInvestMoney) and writeInt(extraRate) here alone would make every
             * later read start at the wrong place.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeString(name);
                dest.writeString(description);
                dest.writeString(customPicture);
                dest.writeDouble(loanMoney);
                dest.writeDouble(minInvestMoney);
                dest.writeInt(extraRate);
                dest.writeInt(deadline);
                dest.writeString(guaranteeDescription);
                dest.writeString(companyDescription);
                dest.writeString(pledge);
                dest.writeString(opinion);
                dest.writeString(verifyTime);
                dest.writeString(estimatedTime);
                dest.writeParcelable(status, flags);
            }

            /**
             * A plain holder with a name and a nested interestType name; it is not Parcelable, so
             * it cannot be passed to writeParcelable.
             */
            public static class InterestFormulaBean {

                public String name;
                public InterestTypeBean interestType;

                public static class InterestTypeBean {

                    public String name;
                }
            }
        }

        /**
         * Parcels value before name in both directions; this reverses the declaration order and
         * must stay matched on both sides.
         */
        public static class StatusBean implements Parcelable {

            public String name;
            public String value;

            protected StatusBean(Parcel in) {
                value = in.readString();
                name = in.readString();
            }

            /**
             * Lets readParcelable in LoanBean rebuild a StatusBean.
             */
            public static final Creator<StatusBean> CREATOR = new Creator<StatusBean>() {
                @Override
                public StatusBean createFromParcel(Parcel in) {
                    return new StatusBean(in);
                }

                @Override
                public StatusBean[] newArray(int size) {
                    return new StatusBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(value);
                dest.writeString(name);
            }
        }

        /**
         * SourceBean, IsNewBean and LoanTypeBean are plain holders, not Parcelable.
         */
        public static class SourceBean {

            public String value;
        }

        public static class IsNewBean {

            public String name;
            public String value;
        }

        public static class LoanTypeBean {

            public String name;
            public String value;
        }
    }
}
