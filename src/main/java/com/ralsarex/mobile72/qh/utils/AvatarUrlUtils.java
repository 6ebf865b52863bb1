/*
 * Builds HTTP avatar URLs on Consts.HOST at port 8089 in four sizes: small, mid, big and src. Each
 * method Base64-encodes the id's text with BASE64Encoder, then joins a size folder, the encoded id
 * and a size suffix. For the same digits, the long and String overloads give the same URL.
 */
package com.ralsarex.mobile72.qh.utils;

import com.ralsarex.mobile72.qh.Consts;
import com.ralsarex.lib.util.base64.BASE64Encoder;

public class AvatarUrlUtils {

    public static final String OPTION_SMALL = "_small.jpg";

    public static final String OPTION_MIDDLE = "_mid.jpg";

    public static final String OPTION_LARGE = "_big.jpg";

    public static String getSmallAvatarUrl(String userid) {
        // String.valueOf turns a null userid into the text "null", so a null id still yields a URL
        // instead of an exception. getBytes uses the platform default charset.
        String userPicId = new BASE64Encoder().encode(String.valueOf(userid).getBytes());
        return "http://" + Consts.HOST + ":8089" +  "/classSpace/upload/header/small/" + userPicId + OPTION_SMALL;
    }

    public static String getMiddleAvatarUrl(String userid) {
        String userPicId = new BASE64Encoder().encode(String.valueOf(userid).getBytes());
        return "http://" + Consts.HOST + ":8089" +  "/classSpace/upload/header/mid/" + userPicId + OPTION_MIDDLE;
    }

    public static String getLargeAvatarUrl(String userid) {
        String userPicId = new BASE64Encoder().encode(String.valueOf(userid).getBytes());
        return "http://" + Consts.HOST + ":8089" +  "/classSpace/upload/header/big/" + userPicId + OPTION_LARGE;
    }
    /**
     * The src size has no option constant, so its suffix is written inline; the id 42 and the
     * String "42" encode to the same path segment.
     */
    public static String getSrcAvatarUrl(long userid) {
        String userPicId = new BASE64Encoder().encode((String.valueOf(userid)).getBytes());
        return "http://" + Consts.HOST + ":8089" +  "/classSpace/upload/header/src/" + userPicId + "_src.jpg";
    }
    public static String getSrcAvatarUrl(String userid) {
        // Unlike the other String overloads, this one calls getBytes on userid directly, so a null
        // id throws NullPointerException.
        String userPicId = new BASE64Encoder().encode((userid).getBytes());
        return "http://" + Consts.HOST + ":8089" +  "/classSpace/upload/header/src/" + userPicId + "_src.jpg";
    }
    public static String getSmallAvatarUrl(long userid) {
        String userPicId = new BASE64Encoder().encode(String.valueOf(userid).getBytes());
        return "http://" + Consts.HOST + ":8089" +  "/classSpace/upload/header/small/" + userPicId + OPTION_SMALL;
    }

    public static String getMiddleAvatarUrl(long userid) {
        String userPicId = new BASE64Encoder().encode(String.valueOf(userid).getBytes());
        return "http://" + Consts.HOST + ":8089" +  "/classSpace/upload/header/mid/" + userPicId + OPTION_MIDDLE;
    }

    public static String getLargeAvatarUrl(long userid) {
        String userPicId = new BASE64Encoder().encode(String.valueOf(userid).getBytes());
        return "http://" + Consts.HOST + ":8089" +  "/classSpace/upload/header/big/" + userPicId + OPTION_LARGE;
    }

}
