/*
 * Holds an optional, structured place description: administrative levels from country down to
 * block, plus name, extra_name, an address type, a POI property and a correct_word value. Each
 * field has a getter and a chaining setter. Every field starts as Optional.empty(), and each
 * setter replaces the whole Optional through Optional.ofNullable. Callers can therefore build an
 * instance with chained set calls and read back only the fields that were set.
 */
package com.xiaomi.ai.api.intent.domain;

import com.xiaomi.ai.api.intent.DomainType;
import com.xiaomi.common.Optional;

public class SignLocation implements DomainType {
    /**
     * Starting every field empty means a getter on a new instance returns an empty Optional rather
     * than null.
     */
    private Optional<String> country = Optional.empty();
    private Optional<String> province = Optional.empty();
    private Optional<String> city = Optional.empty();
    private Optional<String> district = Optional.empty();
    private Optional<String> town = Optional.empty();
    private Optional<String> block = Optional.empty();
    private Optional<String> extra_name = Optional.empty();
    private Optional<String> name = Optional.empty();
    /**
     * Typed with the AddressType nested in NavigationV2 rather than a string, so setAddressType
     * only accepts values of that type.
     */
    private Optional<NavigationV2.AddressType> address_type = Optional.empty();
    private Optional<PoiProperty> poi_property = Optional.empty();
    /**
     * Stored apart from name and extra_name; no getter or setter here derives one from the other.
     */
    private Optional<String> correct_word = Optional.empty();

    public Optional<NavigationV2.AddressType> getAddressType() {
        return this.address_type;
    }

    public Optional<String> getBlock() {
        return this.block;
    }

    public Optional<String> getCity() {
        return this.city;
    }

    public Optional<String> getCorrectWord() {
        return this.correct_word;
    }

    public Optional<String> getCountry() {
        return this.country;
    }

    public Optional<String> getDistrict() {
        return this.district;
    }

    public Optional<String> getExtraName() {
        return this.extra_name;
    }

    public Optional<String> getName() {
        return this.name;
    }

    public Optional<PoiProperty> getPoiProperty() {
        return this.poi_property;
    }

    public Optional<String> getProvince() {
        return this.province;
    }

    public Optional<String> getTown() {
        return this.town;
    }

    public SignLocation setAddressType(NavigationV2.AddressType type) {
        // Each setter returns this so calls chain, e.g. new
        // SignLocation().setCity(a).setDistrict(b) sets two fields and leaves the other nine
        // empty.
        this.address_type = Optional.ofNullable(type);
        return this;
    }

    public SignLocation setBlock(String value) {
        this.block = Optional.ofNullable(value);
        return this;
    }

    public SignLocation setCity(String value) {
        this.city = Optional.ofNullable(value);
        return this;
    }

    public SignLocation setCorrectWord(String value) {
        this.correct_word = Optional.ofNullable(value);
        return this;
    }

    public SignLocation setCountry(String value) {
        this.country = Optional.ofNullable(value);
        return this;
    }

    public SignLocation setDistrict(String value) {
        this.district = Optional.ofNullable(value);
        return this;
    }

    public SignLocation setExtraName(String value) {
        this.extra_name = Optional.ofNullable(value);
        return this;
    }

    public SignLocation setName(String value) {
        this.name = Optional.ofNullable(value);
        return this;
    }

    public SignLocation setPoiProperty(PoiProperty property) {
        this.poi_property = Optional.ofNullable(property);
        return this;
    }

    public SignLocation setProvince(String value) {
        this.province = Optional.ofNullable(value);
        return this;
    }

    public SignLocation setTown(String value) {
        this.town = Optional.ofNullable(value);
        return this;
    }
}
