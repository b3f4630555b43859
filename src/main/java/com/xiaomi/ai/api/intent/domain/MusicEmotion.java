/*
 * Lists music emotion labels, each with a numeric id and a wire name equal to the constant's own
 * name, and converts between those names and constants.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

public enum MusicEmotion{

    /**
     * Ids run from 0 to 29 in declaration order, so each id equals the constant's ordinal().
     */
    @JsonEnumDefaultValue DEFAULT(0, "DEFAULT"), 
    NEGATIVE(1, "NEGATIVE"), 
    SAD(2, "SAD"), 
    IRRITATING(3, "IRRITATING"), 
    ANXIOUS(4, "ANXIOUS"), 
    TIRED(5, "TIRED"), 
    ILLNESS(6, "ILLNESS"), 
    ANNOYED(7, "ANNOYED"), 
    DELIGHTED(8, "DELIGHTED"), 
    AWKWARD(9, "AWKWARD"), 
    SLEEPY(10, "SLEEPY"), 
    EXCITED(11, "EXCITED"), 
    INLOVE(12, "INLOVE"), 
    BROKEUP(13, "BROKEUP"), 
    POSITIVE(14, "POSITIVE"), 
    RELAXED(15, "RELAXED"), 
    HAPPY(16, "HAPPY"), 
    UNTIRED(17, "UNTIRED"), 
    COMFORTABLE(18, "COMFORTABLE"), 
    FEARLESS(19, "FEARLESS"), 
    UNANNOYED(20, "UNANNOYED"), 
    UNLONELY(21, "UNLONELY"), 
    UNAWKWARD(22, "UNAWKWARD"), 
    FAVOURITE(23, "FAVOURITE"), 
    TEMPERAMENTAL(24, "TEMPERAMENTAL"), 
    POLITE(25, "POLITE"), 
    UPSET(26, "UPSET"), 
    FEARFUL(27, "FEARFUL"), 
    LONELY(28, "LONELY"), 
    DISGUSTING(29, "DISGUSTING");

    private int id;
    private String name;
    MusicEmotion(int id, String name){
        this.id = id;
        this.name = name;
    }

    public static MusicEmotion find(String name){
        for(MusicEmotion opt: values()){
            if(opt.name.equals(name)){
                return opt;
            }
        }
        return values().length > 0 ? values()[0] : null;
    }

    public static MusicEmotion read(String s){
        return find(s);
    }

    /**
     * A null value throws NullPointerException from getName.
     */
    public static String write(MusicEmotion value){
        return value.getName();
    }

    public int getId(){
        return id;
    }

    public String getName(){
        return name;
    }
}
