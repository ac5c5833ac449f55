/*
 * Item model held in the lists inside BusinessObject groups, adding age, gender, boarding status
 * and board types to the inherited BaseBusinessObject fields. It only stores values.
 */
package com.belmeto.sdk.models.base;

import com.belmeto.sdk.models.common.AmenityInfo;

import java.io.Serializable;
import java.util.List;

public class BusinessObjectItem extends BaseBusinessObject implements Serializable {
    private static final long serialVersionUID = 0L;

    /**
     * Has no initializer, so getBoardTypes returns null until setBoardTypes is called, unlike the
     * inherited list fields.
     */
    private List<AmenityInfo> boardTypes;
    private int age;
    private String gender;
    private String boardingStatus;

    public int getAge() {
        return age;
    }

    public List<AmenityInfo> getBoardTypes() {
        return boardTypes;
    }

    public String getBoardingStatus() {
        return boardingStatus;
    }

    public String getGender() {
        return gender;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setBoardTypes(List<AmenityInfo> boardTypes) {
        this.boardTypes = boardTypes;
    }

    public void setBoardingStatus(String boardingStatus) {
        this.boardingStatus = boardingStatus;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
