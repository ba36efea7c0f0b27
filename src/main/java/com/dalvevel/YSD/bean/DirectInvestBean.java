/*
 * Models a paged list of direct-investment loans whose rows and loan objects can travel through an
 * Android Parcel. RowsBean writes its fields in writeToParcel and reads them back in its Parcel
 * constructor, and its loan is nested through writeParcelable so that LoanBean's own write and
 * read pair runs inside. Each CREATOR is the static factory Android looks up to rebuild an object
 * or an array from a parcel.
 */
package com.dalvevel.YSD.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DirectInvestBean {

    public String code;
    public DataBean data;
    public String message;
    public String url;

    public static class DataBean {

        public int curPage;
        public int totalRecords;
        public int limit;
        public int start;
        public int size;
        public int maxPage;
        public List<RowsBean> rows;

        public static class RowsBean implements Parcelable {

            public String id;
            public LoanBean loan;
            public double alreadyRaise;
            public String endDate;
            public IsNewBean isNew;

            /**
             * Reads fields in exactly the order writeToParcel writes them: string, parcelable,
             * double, string; a swap would misread the data, e.g. readDouble landing where a
             * string was written. Declaring this constructor removes Java's implicit no-argument
             * one.
             */
            protected RowsBean(Parcel in) {
                id = in.readString();
                // Passing LoanBean's class loader lets readParcelable find LoanBean.CREATOR when
                // rebuilding the nested loan.
                loan = in.readParcelable(LoanBean.class.getClassLoader());
                alreadyRaise = in.readDouble();
                endDate = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                // Writes the loan's class name and then calls LoanBean.writeToParcel, which is why
                // LoanBean must implement Parcelable.
                dest.writeParcelable(loan, flags);
                dest.writeDouble(alreadyRaise);
                dest.writeString(endDate);
            }

            /**
             * Returns 0 because none of the written fields holds a file descriptor.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Android finds this public static final field by name when unparceling a RowsBean;
             * newArray sizes typed arrays for lists of rows.
             */
            public static final Creator<RowsBean> CREATOR = new Creator<RowsBean>() {
                @Override
                public RowsBean createFromParcel(Parcel in) {
                    return new RowsBean(in);
                }

                @Override
                public RowsBean[] newArray(int size) {
                    return new RowsBean[size];
                }
            };

            public static class LoanBean implements Parcelable {

                public String id;
                public String name;
                public double loanMoney;
                public double rate;
                public int deadline;
                public StatusBean status;
                public InterestFormulaBean interestFormula;
                /**
                 * Reads id, name, loanMoney, rate and deadline in the same sequence writeToParcel
                 * writes them.
                 */
                protected LoanBean(Parcel in) {
                    id = in.readString();
                    name = in.readString();
                    loanMoney = in.readDouble();
                    rate = in.readDouble();
                    deadline = in.readInt();
                }

                /**
                 * Mirrors the constructor: two strings, two doubles, then one int.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(id);
                    dest.writeString(name);
                    dest.writeDouble(loanMoney);
                    dest.writeDouble(rate);
                    dest.writeInt(deadline);

                }

                @Override
                public int describeContents() {
                    return 0;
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
                /**
                 * Nests two name/value types, interestType and repayTimeUnit, each declared just
                 * above its field.
                 */
                public static class InterestFormulaBean {
                    public static class InterestTypeBean {
                        public String name;
                        public String value;
                    }
                    public InterestTypeBean interestType;
                    public static class RepayTimeUnitBean {
                        public String name;
                        public String value;
                    }
                    public RepayTimeUnitBean repayTimeUnit;
                }
                public static class StatusBean {

                    public String name;
                    public String value;
                }
            }

            public static class IsNewBean {

                public String name;
                public String value;
            }
        }
    }
}
