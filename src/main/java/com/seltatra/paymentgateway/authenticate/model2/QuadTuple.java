package com.seltatra.paymentgateway.authenticate.model2;

import java.io.Serializable;

public class QuadTuple implements Serializable {
    String first;
    String second;
    String third;
    String fourth;

    /**
     * Leaves all four slots null until they are set.
     */
    public QuadTuple() {
    }
    /**
     * Argument order fixes the slots: first, second, third, fourth.
     */
    public QuadTuple(String first, String second, String third, String fourth) {
        setFirst(first);
        setSecond(second);
        setThird(third);
        setFourth(fourth);
    }
    public String getFirst() {
        return first;
    }
    public void setFirst(String first) {
        this.first = first;
    }
    public String getSecond() {
        return second;
    }
    public void setSecond(String second) {
        this.second = second;
    }
    public String getThird() {
        return third;
    }
    public void setThird(String third) {
        this.third = third;
    }
    public String getFourth() {
        return fourth;
    }
    public void setFourth(String fourth) {
        this.fourth = fourth;
    }
}
