/*
 * Holds nine String properties (title, summary, the pic1/adds1, pic2/adds2 and pic3/adds3 pairs,
 * and count), each with a plain getter and setter, plus a toString that prints every field. It
 * does no validation or conversion, so every value is read back exactly as it was set, including
 * null.
 */
package com.calbedor.bj.zxs.bean;

public class ZBBean {

    private String title;
    private String summary;
    private String pic1;
    private String adds1;
    private String pic2;
    private String adds2;
    private String pic3;
    private String adds3;
    /**
     * count is kept as a String, so any numeric use needs parsing by the caller, and a non-numeric
     * value is stored without complaint.
     */
    private String count;

    @Override
    public String toString() {
        // String concatenation turns a null field into the text null, so an unset title prints as
        // title='null' instead of throwing.
        return "ZBBean{" +
                "title='" + title + '\'' +
                ", summary='" + summary + '\'' +
                ", pic1='" + pic1 + '\'' +
                ", adds1='" + adds1 + '\'' +
                ", pic2='" + pic2 + '\'' +
                ", adds2='" + adds2 + '\'' +
                ", pic3='" + pic3 + '\'' +
                ", adds3='" + adds3 + '\'' +
                ", count='" + count + '\'' +
                '}';
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getPic1() {
        return pic1;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public String getAdds1() {
        return adds1;
    }

    public void setAdds1(String adds1) {
        this.adds1 = adds1;
    }

    public String getPic2() {
        return pic2;
    }

    public void setPic2(String pic2) {
        this.pic2 = pic2;
    }

    public String getAdds2() {
        return adds2;
    }

    public void setAdds2(String adds2) {
        this.adds2 = adds2;
    }

    public String getPic3() {
        return pic3;
    }

    public void setPic3(String pic3) {
        this.pic3 = pic3;
    }

    public String getAdds3() {
        return adds3;
    }

    public void setAdds3(String adds3) {
        this.adds3 = adds3;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
