/*
 * Computes a two-dimensional 8×8 forward DCT, first over rows and then over columns, on a copy of
 * the input. Each pass uses the same butterfly: sums and differences of mirrored samples, weighted
 * by the DCT constants.
 */
package com.welrario.sdnunions.utils;

public class FDCT implements DCT {

  /**
   * Reads only input[0..7][0..7], so the input must be at least 8×8 and is left unchanged. Returns
   * a new 8×8 array.
   */
  public static double[][] fDctTransform(double[][] input) {
    double[][] blk = new double[8][8];
    for(int i = 0; i < 8; i ++){
    	for(int j = 0; j < 8; j ++){
    		blk[i][j] = input[i][j];
    	}
    }

    // These arrays are indexed by row in the first pass and by column in the second. Each slot is
    // written before it is read within one iteration, so reusing them is safe.
    double [] v0 = new double[8];
    double [] v1 = new double[8];
    double [] v2 = new double[8];
    double [] v3 = new double[8];
    double [] v4 = new double[8];
    double [] v5 = new double[8];
    double [] v6 = new double[8];
    double [] v7 = new double[8];

    // DCT on rows
    for (int i = 0; i <= 7; i++) {
      // v0–v3 are sums of mirrored pairs and feed the even outputs; v4–v7 are differences and feed
      // the odd outputs.
      v0[i] = blk[i][0] + blk[i][7];
      v1[i] = blk[i][1] + blk[i][6];
      v2[i] = blk[i][2] + blk[i][5];
      v3[i] = blk[i][3] + blk[i][4];
      v4[i] = blk[i][0] - blk[i][7];
      v5[i] = blk[i][1] - blk[i][6];
      v6[i] = blk[i][2] - blk[i][5];
      v7[i] = blk[i][3] - blk[i][4];

      double b0 = v0[i] + v3[i];
      double b1 = v1[i] + v2[i];
      double b2 = v0[i] - v3[i];
      double b3 = v1[i] - v2[i];
      
      // 0.5·C4 is 1/√8, so the DC term is the sum divided by √8. A row of eight ones gives 8/√8 ≈
      // 2.828 here and 0 in every other slot.
      blk[i][0] = 0.5 * (C4 * (b0 + b1)); 
      blk[i][1] = 0.5 * ( (C1 * v4[i]) + (C3 * v5[i]) + (C5 * v6[i]) + (C7 * v7[i]) );
      blk[i][2] = 0.5 * ( (C2 * b2) + (C6 * b3) );
      blk[i][3] = 0.5 * ( (C3 * v4[i]) - (C7 * v5[i]) - (C1 * v6[i]) - (C5 * v7[i]) );
      blk[i][4] = 0.5 * (C4 * (b0 - b1));
      blk[i][5] = 0.5 * ( (C5 * v4[i]) - (C1 * v5[i]) + (C7 * v6[i]) + (C3 * v7[i]) );
      blk[i][6] = 0.5 * ( (C6 * b2) -  (C2 * b3) );
      blk[i][7] = 0.5 * ( (C7 * v4[i]) - (C5 * v5[i]) + (C3 * v6[i]) - (C1 * v7[i]) );
    }
    // DCT on columns
    for (int j = 0; j <= 7; j++) {
      v0[j] = blk[0][j] + blk[7][j];
      v1[j] = blk[1][j] + blk[6][j];
      v2[j] = blk[2][j] + blk[5][j];
      v3[j] = blk[3][j] + blk[4][j];
      v4[j] = blk[0][j] - blk[7][j];
      v5[j] = blk[1][j] - blk[6][j];
      v6[j] = blk[2][j] - blk[5][j];
      v7[j] = blk[3][j] - blk[4][j];

      double b0 = v0[j] + v3[j];
      double b1 = v1[j] + v2[j];
      double b2 = v0[j] - v3[j];
      double b3 = v1[j] - v2[j];

      // Continuing the all-ones example: each column then holds eight values of 2.828, and
      // blk[0][0] becomes 8, which is eight times the mean.
      blk[0][j] = 0.5 * (C4 * (b0 + b1)); 
      blk[1][j] = 0.5 * ( (C1 * v4[j]) + (C3 * v5[j]) + (C5 * v6[j]) + (C7 * v7[j]) );
      blk[2][j] = 0.5 * ( (C2 * b2) + (C6 * b3) );
      blk[3][j] = 0.5 * ( (C3 * v4[j]) - (C7 * v5[j]) - (C1 * v6[j]) - (C5 * v7[j]) );
      blk[4][j] = 0.5 * (C4 * (b0 - b1));
      blk[5][j] = 0.5 * ( (C5 * v4[j]) - (C1 * v5[j]) + (C7 * v6[j]) + (C3 * v7[j]) );
      blk[6][j] = 0.5 * ( (C6 * b2) -  (C2 * b3) );
      blk[7][j] = 0.5 * ( (C7 * v4[j]) - (C5 * v5[j]) + (C3 * v6[j]) - (C1 * v7[j]) );
    }

    return blk;
  }

  
}
