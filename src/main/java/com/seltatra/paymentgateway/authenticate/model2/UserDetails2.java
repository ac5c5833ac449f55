package com.seltatra.paymentgateway.authenticate.model2;

public class UserDetails2 {

    private String  firstName    = "";
    private String  lastName     = "";
    private String  dateOfBirth  = "";
    private String  gender       = "";
    private String  occupation   = "";
    private String  postalCode   = "";
    private String  city         = "";
    private String  phoneNumber  = "";
    private String  email        = "";
    private String  pin          = "";
    private int     age          = 0;
    private String nationality  = "";
    /**
     * This is boxed, so setActive(null) stores null. It defaults to true.
     */
    private Boolean active       = true;

    private String referralCode = "";

    /**
     * alias and retryCount are public, so code can assign them directly without the setters.
     */
    public String alias = "";

    public int retryCount = 0;

    public void setAge(int age) {
        this.age = age;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    /**
     * Integer.parseInt throws NumberFormatException, uncaught here, for null, empty, decimal or
     * out-of-range text. "3" gives 3, but "3.0" or " 3" throws.
     */
    public void setRetryCount(String retryCount) {
        this.retryCount = Integer.parseInt(retryCount);
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }
}
