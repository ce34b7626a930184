/*
 * Holds the active variant as a static int, starting at 5 (the value of F), and maps it to a
 * letter from A to F; any other value gives an empty string.
 */
package com.caldetec.managers;

public class ABManager {
    public static final int A=0,B=1,C=2,D=3,E=4,F=5;
	public static int _REAL_A_;
	public static int _REAL_B_=5;
	public static int currentAB=_REAL_B_;

    public static String getABString(){
        if(currentAB==A){
            return "A";
        }else if(currentAB==B){
            return "B";
        }else if(currentAB==C){
            return "C";
        }else if(currentAB==D){
            return "D";
        }else if(currentAB==E){
            return "E";
        }else if(currentAB==F){
            return "F";
        }
        return "";
    }
}
