/*
 * Holds one list row as seven text fields plus two ad flags. isAd is fixed by the constructor from
 * the ad argument, and adLoaded starts false until set_loaded_ad sets it.
 */
package products.biglove.lh;

import android.util.Log;

public class list_cell {

    boolean isAd;
    boolean adLoaded;

    /**
     * In Sionhon the fields hold gubun, date, region, title, sequence number, an optional sixth
     * field, and a second copy of the title.
     */
    String STR1;
    String STR2;
    String STR3;
    String STR4;
    String STR5;
    String STR6;
    String STR7;

    public list_cell(
            String str1
            ,String str2
            ,String str3
            ,String str4
            ,String str5
            ,String str6
            ,String str7
            ,String ad
    ) {
        this.STR1 = str1;
        this.STR2 = str2;
        this.STR3 = str3;
        this.STR4 = str4;
        this.STR5 = str5;
        this.STR6 = str6;
        this.STR7 = str7;

        // Only the exact text "Y" marks the row as an ad. A null ad throws NullPointerException
        // here.
        if(ad.equals("Y")) {
            this.isAd = true;
        } else {
            this.isAd = false;
        }
        this.adLoaded = false;
    }

    // 이미 광고가 load가 되었으면 true, 아니면 false
    public boolean isloadedAd() {
        return this.adLoaded;
    }

    // 광고가 load 되면 이 함수 호출
    public void set_loaded_ad() {
        // Logs at error level on every call.
        Log.e("ads", "adLoaded true");
        this.adLoaded = true;
    }

    /**
     * Removes HTML &nbsp; entities. The getters return the stored text unchanged and do not call
     * this.
     */
    public String replace_str(String input) {
        return input.replace("&nbsp;","");
    }

    /**
     * Returns isAd: true for an ad row, false for an announcement.
     */
    public boolean GET_TYPE() {
        return this.isAd;
    }

    public String GET_STR1() {
        return this.STR1;
    }

    public String GET_STR2() {
        return this.STR2;
    }

    public String GET_STR3() {
        return this.STR3;
    }

    public String GET_STR4() {
        return this.STR4;
    }

    public String GET_STR5() {
        return this.STR5;
    }

    public String GET_STR6() {
        return this.STR6;
    }

    public String GET_STR7() {
        return this.STR7;
    }

}
