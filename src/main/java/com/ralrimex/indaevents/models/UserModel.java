/*
 * Holds a user's account, profile, billing, social and privacy data, filled from JSON through
 * @SerializedName keys or assembled in code through the nested Builder. The Builder collects
 * values through chained setters, and build() passes the builder to the private constructor, which
 * copies every field across one to one. Adding a field therefore means declaring it here, adding a
 * matching private field and setter to Builder, and copying it in the constructor. A field left
 * out of that copy stays null on every instance built through the Builder.
 */
package com.ralrimex.indaevents.models;

import com.google.gson.annotations.SerializedName;

public class UserModel {
        /**
         * Like every field here it is a String or a wrapper type, so an absent JSON key or a
         * builder setter that was never called leaves it null.
         */
        public String token;
        /**
         * Read from the user_id key rather than id, just as lang is read from user_lang.
         */
        @SerializedName("user_id") public Integer id;
        @SerializedName("user_lang") public String lang;
        public String email;
        @SerializedName("first_name") public String firstName;
        @SerializedName("last_name") public String lastName;
        public String phone;
        public String company;
        public String position;
        public Boolean newsletter;
        /**
         * Read from the avatar key.
         */
        @SerializedName("avatar") public String profileImage;

        /**
         * Billing block: its JSON keys carry a billing_ prefix, except is_company, which is read
         * into billingIsCompany, and billing_postcode, which is read into billingZip.
         */
        @SerializedName("is_company") public Boolean billingIsCompany;
        @SerializedName("billing_first_name") public String billingFirstName;
        @SerializedName("billing_last_name") public String billingLastName;
        @SerializedName("billing_company") public String billingCompany;
        @SerializedName("billing_country") public String billingCountry;
        @SerializedName("billing_city") public String billingCity;
        @SerializedName("billing_postcode") public String billingZip;
        @SerializedName("billing_tax_number") public String billingTaxNumber;
        @SerializedName("billing_address") public String billingAddress;
        @SerializedName("billing_email") public String billingEmail;

        /**
         * Social links read from the linkedin and twitter keys; xLink holds the twitter value.
         */
        @SerializedName("linkedin") public String linkedInLink;
        @SerializedName("twitter") public String xLink;
        public String website;

        /**
         * Visibility flags from the public_* keys, stored as Boolean objects, so a missing key
         * leaves null rather than false and callers must handle null.
         */
        @SerializedName("public_profile") public Boolean publicProfile;
        @SerializedName("public_email") public Boolean publicEmail;
        @SerializedName("public_phone") public Boolean publicPhone;



    /**
     * Puts the last name first and joins it to the first name with one space, so lastName Doe and
     * firstName Jane give "Doe Jane". A missing part is concatenated as the text null.
     */
    public String fullName() {
        return lastName +" "+ firstName;
    }

    /**
     * Private, so code outside this class can create instances only through Builder.build(). The
     * assignments read the builder's private fields directly, which the enclosing class is allowed
     * to do.
     */
    private UserModel(Builder builder) {
            token = builder.token;
            id = builder.id;
            lang = builder.lang;
            email = builder.email;
            firstName = builder.firstName;
            lastName = builder.lastName;
            phone = builder.phone;
            company = builder.company;
            position = builder.position;
            newsletter = builder.newsletter;
            profileImage = builder.profileImage;
            billingIsCompany = builder.billingIsCompany;
            billingLastName = builder.billingLastName;
            billingEmail = builder.billingEmail;
            billingFirstName = builder.billingFirstName;
            billingCompany = builder.billingCompany;
            billingCountry = builder.billingCountry;
            billingZip = builder.billingZip;
            billingCity = builder.billingCity;
            billingAddress = builder.billingAddress;
            billingTaxNumber = builder.billingTaxNumber;
            linkedInLink = builder.linkedInLink;
            xLink = builder.xLink;
            website = builder.website;
            publicProfile = builder.publicProfile;
            publicEmail = builder.publicEmail;
            publicPhone = builder.publicPhone;
        }

        /**
         * Mutable collector whose setters store a value and return the same builder, so calls can
         * be chained. Calling a setter again overwrites the earlier value, and a setter never
         * called leaves its field null.
         */
        public static class Builder {
            private String token;
            private Integer id;
            private String lang;
            private String email;
            private String firstName;
            private String lastName;
            private String phone;
            private String company;
            private String position;
            private Boolean newsletter;
            private String profileImage;
            private Boolean billingIsCompany;
            private String billingLastName;
            private String billingEmail;
            private String billingFirstName;
            private String billingCompany;
            private String billingCountry;
            private String billingZip;
            private String billingCity;
            private String billingAddress;
            private String billingTaxNumber;
            private String linkedInLink;
            private String xLink;
            private String website;
            private Boolean publicProfile;
            private Boolean publicEmail;
            private Boolean publicPhone;

            /**
             * Setters do no checking or trimming; null and empty strings are stored as given.
             */
            public Builder setToken(String token) { this.token = token; return this; }
            public Builder setId(Integer id) { this.id = id; return this; }
            public Builder setLang(String lang) { this.lang = lang; return this; }
            public Builder setEmail(String email) { this.email = email; return this; }
            public Builder setFirstName(String firstName) { this.firstName = firstName; return this; }
            public Builder setLastName(String lastName) { this.lastName = lastName; return this; }
            public Builder setPhone(String phone) { this.phone = phone; return this; }
            public Builder setCompany(String company) { this.company = company; return this; }
            public Builder setPosition(String position) { this.position = position; return this; }
            public Builder setNewsletter(Boolean newsletter) { this.newsletter = newsletter; return this; }
            public Builder setProfileImage(String profileImage) { this.profileImage = profileImage; return this; }
            public Builder setBillingIsCompany(Boolean billingIsCompany) { this.billingIsCompany = billingIsCompany; return this; }
            public Builder setBillingLastName(String billingLastName) { this.billingLastName = billingLastName; return this; }
            public Builder setBillingEmail(String billingEmail) { this.billingEmail = billingEmail; return this; }
            public Builder setBillingFirstName(String billingFirstName) { this.billingFirstName = billingFirstName; return this; }
            public Builder setBillingCompany(String billingCompany) { this.billingCompany = billingCompany; return this; }
            public Builder setBillingCountry(String billingCountry) { this.billingCountry = billingCountry; return this; }
            public Builder setBillingZip(String billingZip) { this.billingZip = billingZip; return this; }
            public Builder setBillingCity(String billingCity) { this.billingCity = billingCity; return this; }
            public Builder setBillingAddress(String billingAddress) { this.billingAddress = billingAddress; return this; }
            public Builder setBillingTaxNumber(String billingTaxNumber) { this.billingTaxNumber = billingTaxNumber; return this; }
            public Builder setLinkedInLink(String linkedInLink) { this.linkedInLink = linkedInLink; return this; }
            public Builder setXLink(String xLink) { this.xLink = xLink; return this; }
            public Builder setWebsite(String website) { this.website = website; return this; }
            public Builder setPublicProfile(Boolean publicProfile) { this.publicProfile = publicProfile; return this; }
            public Builder setPublicEmail(Boolean publicEmail) { this.publicEmail = publicEmail; return this; }
            public Builder setPublicPhone(Boolean publicPhone) { this.publicPhone = publicPhone; return this; }

            /**
             * Creates a new UserModel from the builder's current values on each call, so one
             * builder can produce several instances. Later setter calls do not change instances
             * already built, because the constructor copies the values.
             */
            public UserModel build() {
                return new UserModel(this);
            }
        }
}
