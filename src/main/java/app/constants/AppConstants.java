/*
 * Holds string codes as interface constants, which are implicitly public, static and final, so any
 * class can read them as AppConstants plus the name.
 */
package app.constants;

public interface AppConstants {

    String codeA = "1";

    String bannerAdType = "3";

    String nativeAdType = "5";

    String codeD = "8";

    String codeE = "";

    String codeF = "";

    String codeG = "";

    String codeH = "";

    String codeI = "";

    String codeJ = "";

    String codeK = "";

    /**
     * Values in this run repeat earlier ones (codeA, codeL and codeT are all "1"), so a value
     * cannot be mapped back to a single name.
     */
    String codeL = "1";
    String codeM = "2";
    String codeN = "3";
    String codeO = "4";
    String codeP = "5";
    String codeQ = "6";
    String codeR = "7";
    String codeS = "8";
    String codeT = "1";
    String codeU = "2";
    String codeV = "3";
    String codeW = "9";
    String codeX = "10";
    String codeY = "20";


}
