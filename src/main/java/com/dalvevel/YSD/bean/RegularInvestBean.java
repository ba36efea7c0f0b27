/*
 * Holds the REGULAR list of plans. Each REGULARBean combines an id, a planType and redisMoney with
 * a nested product that holds the cycle, the rates, a minimum amount and the repay-type and
 * cycle-unit values. REGULARBean is Parcelable so an entry can be handed between Android
 * components. After a parcel round trip, product and planType arrive as null on the receiving
 * side, so code there may rely only on id and redisMoney.
 */
package com.dalvevel.YSD.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RegularInvestBean {

    public DataBean data;
    public String message;

    public String code;
    public String url;


    public static class DataBean {
        public List<REGULARBean> REGULAR;

        public static class REGULARBean implements Parcelable {

            public String id;
            public ProductBean product;
            public String planType;
            public double redisMoney;


            public static class ProductBean {

                public int cycle;
                public RepayTypeBean repayType;
                public CycleUnitBean cycleUnit;
                public double addInterestRate;
                public double compositeRate;
                public double minInvestAmount;

                public static class RepayTypeBean {

                    public String value;
                }

                public static class CycleUnitBean {

                    public String value;
                }
            }



            /**
             * Returning 0 declares that the parcel holds no file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            // Only id and redisMoney are carried through the parcel
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.id);
                dest.writeDouble(this.redisMoney);
            }

            /**
             * Reads the fields in the same order that writeToParcel wrote them: the id string
             * first, then the redisMoney double. Changing one order without the other would
             * scramble the values. As the only declared constructor, it also removes the implicit
             * no-argument one.
             */
            protected REGULARBean(Parcel in) {
                this.id = in.readString();
                this.redisMoney = in.readDouble();
            }

            /**
             * Android finds this static CREATOR field by name to rebuild single REGULARBean
             * instances and arrays of them from a Parcel. Without it, unparceling fails.
             */
            public static final Creator<REGULARBean> CREATOR = new Creator<REGULARBean>() {
                @Override
                public REGULARBean createFromParcel(Parcel source) {
                    return new REGULARBean(source);
                }

                @Override
                public REGULARBean[] newArray(int size) {
                    return new REGULARBean[size];
                }
            };
        }
    }
}
