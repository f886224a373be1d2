/*
 * Holds Ck = cos(kπ/16) for k = 1..7, shared by the 8-point DCT code that implements this
 * interface.
 */
package com.welrario.sdnunions.utils;

public interface DCT {

	  final static double C1 = 0.98078528;
	  final static double C2 = 0.923879532;
	  final static double C3 = 0.831469612;
	  final static double C4 = 0.707106781;
	  final static double C5 = 0.555570233;
	  final static double C6 = 0.382683432;
	  final static double C7 = 0.195090322;

	
}
