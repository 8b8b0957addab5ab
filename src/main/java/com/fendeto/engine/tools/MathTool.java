/*
 * Static integer math helpers. Sine, tangent and square root are kept in lookup tables scaled by
 * 100, which static blocks fill when the class loads, before any method can read them. sin, tan,
 * arcsin and arctan fold angles into the table range and scan the tables, cos and arccos reuse
 * them through complementary angles, and calculateAngle builds a 0..360 direction on arctan. A
 * single shared Random serves every random helper, and setRandomSeed replaces it. The nested Time
 * class converts six-field calendar arrays to seconds and back, shifting by a fixed offset of 8
 * hours.
 */
package com.fendeto.engine.tools;

import com.fendeto.engine.shape.Point;
import com.fendeto.engine.shape.Rectangle;

import java.util.Random;

/**
 *實現數學運算的工具類
 *
 */
public class MathTool
{
    /**
     *打印1~2000的平方根值（保留兩位小數並去掉小數點）*/
    public static void calcSqrt()
    {
        // n counts the values printed on the current line; after 10 values a newline is printed
        // and n starts again from zero.
        int n = 0;

        for (int i = 1; i <= 2000; i++)
        {
            double temp = Math.sqrt(i);
            // String concatenation gives the Double.toString form, so sqrt(2) becomes
            // "1.4142135623730951", with s1 = "1" and s2 = "4142135623730951".
            String strTemp = "" + temp;
            int index = strTemp.indexOf('.');
            String s1 = strTemp.substring(0, index); //整數字符
            String s2 = strTemp.substring(index + 1); //小數字符

            //只保留百分位
            if (s2.length() > 2)
            {
                // This truncates rather than rounds, so "4142..." becomes "41" and sqrt(2) is
                // printed as 141.
                s2 = s2.substring(0, 2);
            }
            else if (s2.length() == 1) //補一個0
            {
                // A one-digit fraction such as sqrt(4) = "2.0" becomes "00", so 4 prints as 200
                // and every value keeps the same scale of 100.
                s2 += "0";
            }

            System.out.print(s1 + s2 + ", ");
            n++;

            if (n >= 10)
            {
                n = 0;
                System.out.println();
            }
        }
    }

    /**
     *計算並打印1~90度的正弦函數值
     */
    public static void calcSin()
    {
        int n = 0;

        for (int i = 1; i <= 90; i++)
        {
            // 3.14 is used for pi to convert degrees to radians, so 30 degrees gives about 0.49977
            // rather than 0.5.
            double temp = Math.sin(i * 3.14 / 180);
            String strTemp = "" + temp;
            // Only the digits after the point are kept and the integer part is dropped; 0.49977
            // leaves "49977", which is cut to "49" below.
            strTemp = strTemp.substring(strTemp.indexOf('.') + 1);

            //只保留百分位
            if (strTemp.length() > 2)
            {
                strTemp = strTemp.substring(0, 2);
            }

            System.out.print(strTemp + ", ");

            n++;

            if (n >= 10)
            {
                n = 0;
                System.out.println();
            }
        }
    }

    /**random對象,用來生成隨機數*/
    private static Random rand = new Random();

    /**
     *設置新的隨機種子*/
    public static void setRandomSeed(long seed)
    {
        // Each helper below reads this field, so for the same seed later calls repeat the same
        // sequence.
        rand = new Random(seed);
    }

    /**
     *根據傳入的最大值,返回在0到最大值(不包括最大值)之間的隨機數.
     *如果最大值不大於0,返回0.
     *@param int 最大值
     */
    public static final int random(int max)
    {
        if (max <= 0)
        {
            return 0;
        }
        else
        {
            // nextInt may be negative and % keeps the sign of the dividend, so r lies strictly
            // between -max and max.
            int r = rand.nextInt() % max;
            // This is an absolute value without a branch: r >> 31 is -1 for negative r and 0
            // otherwise. For r = -3, (-3 ^ -1) = 2 and 2 - (-1) = 3; a non-negative r is returned
            // unchanged, so the result lies in [0, max).
            return (r ^ (r >> 31)) - (r >> 31);
        }
    }

    /**根據傳入的指定的范圍,返回隨機數
     * @param min
     * @param max
     * @return
     */
    public static final int getRandomNum(int min, int max)
    {
        // Adding 1 makes max inclusive: min 3 and max 5 call random(3), which gives 0..2, so the
        // result is 3..5. If max < min, random gets a bound of 0 or less and returns 0, so min is
        // returned.
        return MathTool.random(max - min + 1) + min;
    }

    /**
     * 返回小於傳入的最大值的任意正/負整数
     */
    public static final int randomPositiveAndNegative(int max)
    {
        if (max <= 0)
        {
            return 0;
        }
        else
        {
            // No absolute value is taken here, so the result lies strictly between -max and max
            // and carries the sign of nextInt.
            int r = rand.nextInt() % max;
            return r;
        }
    }

    /**
     *返回int范圍內的隨機數*/
    public static final int random()
    {
        return rand.nextInt();
    }

    /**
     *返回boolean類型的隨機結果*/
    public static final boolean randomBoolean()
    {
        // random(2) yields only 0 or 1.
        return random(2) == 1;
    }

    /**
     * 隨機生成一組在指定大小范圍內的不重復的隨機數
     * @param min 范圍最小數(包括)
     * @param max 范圍最大數(包括)
     * @param num 需要從中獲取隨機數的數量
     * @return 返回num個在以上規則生成的不重復的隨機數
     */
    public static final int[] randomUnRepeatNums(int min, int max, int num)
    {
        // Returns null when num is not positive or exceeds the count of integers in [min, max].
        if ((num <= 0) || (num > ((max - min) + 1)))
        {
            return null;
        }

        int returnValue[] = new int[num];
        // buf holds every value from min to max in order.
        int buf[] = new int[(max - min) + 1];

        for (int i = 0; i < buf.length; i++)
        {
            buf[i] = min + i;
        }

        int temp;

        // At step i an index from i to the end of buf is drawn and its value taken; that value is
        // then swapped into slot i, and later draws start at i + 1, so it cannot be drawn again.
        // With min 1, max 5 and a first draw of 3, 4 is taken and buf becomes [4, 2, 3, 1, 5]; the
        // next draw picks from indices 1..4.
        for (int i = 0; i < num; i++)
        {
            temp = MathTool.getRandomNum(i, max - min);
            returnValue[i] = buf[temp];

            if (temp != i)
            {
                // These three lines swap buf[i] and buf[temp] by sum and difference, with no
                // temporary variable.
                buf[i] = buf[i] + buf[temp];
                buf[temp] = buf[i] - buf[temp];
                buf[i] = buf[i] - buf[temp];
            }
        }

        return returnValue;
    }

    /**
     *輔助表。計算1度到90度的正切函數值。根據tan(-α)= - tan(α)和tan(α±180°)= tan(α)
     *可以得到1到360度任意角度的正切值。
     *正切函數表中的每個值都放大了100倍。*/
    public static final short[] tan = new short[91];
    /**
     * The entries rise strictly from index 0 to 90, which the forward scan in arctan relies on;
     * index 90 holds Short.MAX_VALUE, so it compares above every other entry.
     */
    static
    {
        tan[0] = 0;
        tan[1] = 1;
        tan[2] = 3;
        tan[3] = 5;
        tan[4] = 6;
        tan[5] = 8;
        tan[6] = 10;
        tan[7] = 12;
        tan[8] = 14;
        tan[9] = 15;
        tan[10] = 17;
        tan[11] = 19;
        tan[12] = 21;
        tan[13] = 23;
        tan[14] = 24;
        tan[15] = 26;
        tan[16] = 28;
        tan[17] = 30;
        tan[18] = 32;
        tan[19] = 34;
        tan[20] = 36;
        tan[21] = 38;
        tan[22] = 40;
        tan[23] = 42;
        tan[24] = 44;
        tan[25] = 46;
        tan[26] = 48;
        tan[27] = 50;
        tan[28] = 53;
        tan[29] = 55;
        tan[30] = 57;
        tan[31] = 60;
        tan[32] = 62;
        tan[33] = 64;
        tan[34] = 67;
        tan[35] = 70;
        tan[36] = 72;
        tan[37] = 75;
        tan[38] = 78;
        tan[39] = 80;
        tan[40] = 83;
        tan[41] = 86;
        tan[42] = 90;
        tan[43] = 93;
        tan[44] = 96;
        tan[45] = 99;
        tan[46] = 103;
        tan[47] = 107;
        tan[48] = 111;
        tan[49] = 115;
        tan[50] = 119;
        tan[51] = 123;
        tan[52] = 127;
        tan[53] = 132;
        tan[54] = 137;
        tan[55] = 142;
        tan[56] = 148;
        tan[57] = 153;
        tan[58] = 160;
        tan[59] = 166;
        tan[60] = 173;
        tan[61] = 180;
        tan[62] = 188;
        tan[63] = 196;
        tan[64] = 205;
        tan[65] = 214;
        tan[66] = 224;
        tan[67] = 235;
        tan[68] = 247;
        tan[69] = 260;
        tan[70] = 274;
        tan[71] = 290;
        tan[72] = 307;
        tan[73] = 327;
        tan[74] = 348;
        tan[75] = 373;
        tan[76] = 401;
        tan[77] = 433;
        tan[78] = 470;
        tan[79] = 514;
        tan[80] = 567;
        tan[81] = 631;
        tan[82] = 711;
        tan[83] = 814;
        tan[84] = 951;
        tan[85] = 1143;
        tan[86] = 1430;
        tan[87] = 1908;
        tan[88] = 2863;
        tan[89] = 5728;
        tan[90] = Short.MAX_VALUE;
    }

    /**
     *正切值計算：
     *1.將角度歸結為-90°到+90°之間角度的值：通過加減180運算，將角度變換到-90°到90°范圍內；
     *2.若是負角，則按照tan（-α）=-tan（α）計算其正切值
     *
     *@param angel 目標角度。其採用的值為真實的角度 ，而不是真實角度乘100
     *@return 正切值，注意結果已經擴大為原來的一百倍
     */
    public static int tan(int angel)
    {
        //歸結角度
        if (angel < -90)
        {
            // Adding 180 keeps the tangent unchanged and brings the angle into [-90, 90]: -200
            // becomes -20 and returns -tan[20] = -36.
            while (angel < -90)
            {
                angel += 180;
            }
        }
        else if (angel > 90)
        {
            while (angel > 90)
            {
                angel -= 180;
            }
        }

        //角度在-90~90之間
        if (angel < 0)
        {
            // tan(-a) = -tan(a), so the negative half reuses the table; an angle of 135 folds to
            // -45 and returns -99.
            return -tan[-angel];
        }
        else
        {
            return tan[angel];
        }
    }

    /**
     *反正切值計算：採用查表，然後實現線性差值：
     *1.先看是否有完全相同的值，有就返回，否則進入下一步；
     *2.每次查找當前i角度和i-1角度之間的值，對比哪個接近value值，返回哪個角度的值
     *
     *@param value 目標值。傳入的值實際上是真實值的100倍
     *@return 反正切值（角度）
     */
    public static int arctan(int value)
    {
        //角度
        int angel;

        // The scan works on the magnitude, and the sign of value is put back on the resulting
        // angle.
        int temp = value;

        if (temp < 0)
        {
            temp = -temp;
        }

        int i = 0;

        //是否有相等的值
        int j = -1;

        // The scan stops at the first entry equal to temp, which returns at once, or at the first
        // entry above it, which sets j.
        while (i <= 90)
        {
            if (tan[i] == temp)
            {
                if (value < 0)
                {
                    angel = -i;
                }
                else
                {
                    angel = i;
                }

                return angel;
            }
            else if (tan[i] > temp)
            {
                j = i;

                break;
            }

            i++;
        }

        // j stays -1 only when temp exceeds Short.MAX_VALUE, a ratio steeper than 89 degrees, which
        // yields 90 with value's sign. j is never 0 here, because tan[0] = 0 matches a zero input
        // exactly.
        if (j > 0)
        {
            // i is reused as the distance from temp to the lower neighbour and k as the distance
            // to the upper one. For value 100, tan[45] = 99 and tan[46] = 103 give j = 46, i = 1
            // and k = 3, so the result is 45; a tie goes to j because the test is strict.
            i = temp - tan[j - 1];
            int k = tan[j] - temp;

            if (i < k)
            {
                if (value < 0)
                {
                    angel = -(j - 1);
                }
                else
                {
                    angel = j - 1;
                }
            }
            else
            {
                if (value < 0)
                {
                    angel = -j;
                }
                else
                {
                    angel = j;
                }
            }
        }
        else
        {
            angel = value < 0 ? -90 : 90;
        }

        return angel;
    }

    /**輔助表。計算0度到90度的正弦函數值。根據sin(-α)= - sin(α)和sin(180-α)= sin(α)
     *可以得到1到360度任意角度的正弦值。
     *正弦函數表中的每個值都放大了100倍。*/
    public static final byte[] sin = new byte[91];
    /**
     * The entries never decrease and reach 100 at index 90. Several entries repeat, such as 82 to
     * 89 all being 99, so an exact match in arcsin returns the smallest angle: 99 gives 82.
     */
    static
    {
        sin[0] = 0;
        sin[1] = 1;
        sin[2] = 3;
        sin[3] = 5;
        sin[4] = 6;
        sin[5] = 8;
        sin[6] = 10;
        sin[7] = 12;
        sin[8] = 13;
        sin[9] = 15;
        sin[10] = 17;
        sin[11] = 19;
        sin[12] = 20;
        sin[13] = 22;
        sin[14] = 24;
        sin[15] = 25;
        sin[16] = 27;
        sin[17] = 29;
        sin[18] = 30;
        sin[19] = 32;
        sin[20] = 34;
        sin[21] = 35;
        sin[22] = 37;
        sin[23] = 39;
        sin[24] = 40;
        sin[25] = 42;
        sin[26] = 43;
        sin[27] = 45;
        sin[28] = 46;
        sin[29] = 48;
        sin[30] = 49;
        sin[31] = 51;
        sin[32] = 52;
        sin[33] = 54;
        sin[34] = 55;
        sin[35] = 57;
        sin[36] = 58;
        sin[37] = 60;
        sin[38] = 61;
        sin[39] = 62;
        sin[40] = 64;
        sin[41] = 65;
        sin[42] = 66;
        sin[43] = 68;
        sin[44] = 69;
        sin[45] = 70;
        sin[46] = 71;
        sin[47] = 73;
        sin[48] = 74;
        sin[49] = 75;
        sin[50] = 76;
        sin[51] = 77;
        sin[52] = 78;
        sin[53] = 79;
        sin[54] = 80;
        sin[55] = 81;
        sin[56] = 82;
        sin[57] = 83;
        sin[58] = 84;
        sin[59] = 85;
        sin[60] = 86;
        sin[61] = 87;
        sin[62] = 88;
        sin[63] = 89;
        sin[64] = 89;
        sin[65] = 90;
        sin[66] = 91;
        sin[67] = 92;
        sin[68] = 92;
        sin[69] = 93;
        sin[70] = 93;
        sin[71] = 94;
        sin[72] = 95;
        sin[73] = 95;
        sin[74] = 96;
        sin[75] = 96;
        sin[76] = 97;
        sin[77] = 97;
        sin[78] = 97;
        sin[79] = 98;
        sin[80] = 98;
        sin[81] = 98;
        sin[82] = 99;
        sin[83] = 99;
        sin[84] = 99;
        sin[85] = 99;
        sin[86] = 99;
        sin[87] = 99;
        sin[88] = 99;
        sin[89] = 99;
        sin[90] = 100;
    }

    /**輔助表。0到100的平方根值，每個值都放大了100倍。*/
    public static final short[] sqrt = new short[101];
    /**
     * Each entry is 100 times the square root of its index, cut to an integer, so index 5 holds
     * 223.
     */
    static
    {
        sqrt[0] = 0;
        sqrt[1] = 100;
        sqrt[2] = 141;
        sqrt[3] = 173;
        sqrt[4] = 200;
        sqrt[5] = 223;
        sqrt[6] = 244;
        sqrt[7] = 264;
        sqrt[8] = 282;
        sqrt[9] = 300;
        sqrt[10] = 316;
        sqrt[11] = 331;
        sqrt[12] = 346;
        sqrt[13] = 360;
        sqrt[14] = 374;
        sqrt[15] = 387;
        sqrt[16] = 400;
        sqrt[17] = 412;
        sqrt[18] = 424;
        sqrt[19] = 435;
        sqrt[20] = 447;
        sqrt[21] = 458;
        sqrt[22] = 469;
        sqrt[23] = 479;
        sqrt[24] = 489;
        sqrt[25] = 500;
        sqrt[26] = 509;
        sqrt[27] = 519;
        sqrt[28] = 529;
        sqrt[29] = 538;
        sqrt[30] = 547;
        sqrt[31] = 556;
        sqrt[32] = 565;
        sqrt[33] = 574;
        sqrt[34] = 583;
        sqrt[35] = 591;
        sqrt[36] = 600;
        sqrt[37] = 608;
        sqrt[38] = 616;
        sqrt[39] = 624;
        sqrt[40] = 632;
        sqrt[41] = 640;
        sqrt[42] = 648;
        sqrt[43] = 655;
        sqrt[44] = 663;
        sqrt[45] = 670;
        sqrt[46] = 678;
        sqrt[47] = 685;
        sqrt[48] = 692;
        sqrt[49] = 700;
        sqrt[50] = 707;
        sqrt[51] = 714;
        sqrt[52] = 721;
        sqrt[53] = 728;
        sqrt[54] = 734;
        sqrt[55] = 741;
        sqrt[56] = 748;
        sqrt[57] = 754;
        sqrt[58] = 761;
        sqrt[59] = 768;
        sqrt[60] = 774;
        sqrt[61] = 781;
        sqrt[62] = 787;
        sqrt[63] = 793;
        sqrt[64] = 800;
        sqrt[65] = 806;
        sqrt[66] = 812;
        sqrt[67] = 818;
        sqrt[68] = 824;
        sqrt[69] = 830;
        sqrt[70] = 836;
        sqrt[71] = 842;
        sqrt[72] = 848;
        sqrt[73] = 854;
        sqrt[74] = 860;
        sqrt[75] = 866;
        sqrt[76] = 871;
        sqrt[77] = 877;
        sqrt[78] = 883;
        sqrt[79] = 888;
        sqrt[80] = 894;
        sqrt[81] = 900;
        sqrt[82] = 905;
        sqrt[83] = 911;
        sqrt[84] = 916;
        sqrt[85] = 921;
        sqrt[86] = 927;
        sqrt[87] = 932;
        sqrt[88] = 938;
        sqrt[89] = 943;
        sqrt[90] = 948;
        sqrt[91] = 953;
        sqrt[92] = 959;
        sqrt[93] = 964;
        sqrt[94] = 969;
        sqrt[95] = 974;
        sqrt[96] = 979;
        sqrt[97] = 984;
        sqrt[98] = 989;
        sqrt[99] = 994;
        sqrt[100] = 1000;
    }

    /**
     *正弦值計算，採用查表法：
     *1.將角度歸結為0°到+360°之間角度的值：通過角度方面的加360運算，將負的角變換到0°到360°范圍內；
     *2.按照sin（180-α）=sin（α）計算正弦值
     *
     *@param angle 目標角度。其採用的值為真實的角度
     *@return 正弦值，注意結果已經擴大為原來的一百倍
     */
    public static int sin(int angle)
    {
        int _angle = angle;

        //歸結角度
        if (_angle < 0)
        {
            // Adding 360 until the angle is non-negative keeps the sine: -30 becomes 330.
            while (_angle < 0)
            {
                _angle += 360;
            }
        }
        else if (_angle > 360)
        {
            // This brings angles into (0, 360]; 360 itself stays 360 and is handled below by 360 -
            // 360 = 0.
            while (_angle > 360)
            {
                _angle -= 360;
            }
        }

        //角度落實到0~360
        if (_angle > 270)
        {
            // Each quadrant maps back onto 0..90 through symmetry: 330 gives -sin[30] = -49, 200
            // gives -sin[20] = -34, and 120 gives sin[60] = 86.
            return -sin[360 - _angle];
        }

        if (_angle > 180)
        {
            return -sin[_angle - 180];
        }

        if (_angle > 90)
        {
            return sin[180 - _angle];
        }

        //0~90
        return sin[_angle];
    }

    /********************************************************************************************************
     *反正弦值計算：採用查表，然後實現線性差值：
     *1.先看是否有完全相同的值，有就返回，否則進入下一步；
     *2.每次查找當前i角度和i-1角度之間的值，對比哪個接近value值，返回哪個角度的值
     *
     *@param value 目標值。傳入的值實際上是真實值的100倍。這樣傳入的角度為小數點后兩位，
     *             并且屏蔽掉了小數點影響
     *@return 反正弦值（角度）
     */
    public static int arcsin(int value)
    {
        //角度
        int angle;

        // Inputs outside -100..100 lie outside the domain, since the scale is 100; a message is
        // printed and 0 is returned.
        if ((value < -100) || (value > 100)) //超過了定義域范圍
        {
            System.out.println(value + "超出了 arcsin() 的参数范围");

            return 0;
        }

        int temp = value;

        if (temp < 0)
        {
            temp = -temp;
        }

        int i = 0;

        //是否有相等的值
        int j = -1;

        // This is the same scan as in arctan, and it always ends in the loop because sin[90] = 100
        // is at least any accepted magnitude.
        while (i <= 90)
        {
            if (sin[i] == temp)
            {
                if (value < 0)
                {
                    angle = -i;
                }
                else
                {
                    angle = i;
                }

                return angle;
            }
            else if (sin[i] > temp)
            {
                j = i;

                break;
            }

            i++;
        }

        // For value 50, sin[30] = 49 and sin[31] = 51 give j = 31 and the distances i = 1 and k =
        // 1; the tie goes to j, so 31 is returned.
        if (j > 0)
        {
            i = temp - sin[j - 1];
            int k = sin[j] - temp;

            if (i < k)
            {
                if (value < 0)
                {
                    angle = -(j - 1);
                }
                else
                {
                    angle = j - 1;
                }
            }
            else
            {
                if (value < 0)
                {
                    angle = -j;
                }
                else
                {
                    angle = j;
                }
            }
        }
        else
        {
            angle = 0;
        }

        return angle;
    }

    /**
    * 計算余弦值
    * @param angel   取整數
    * @return 返回余弦值。用“余角相等，其正弦和余弦值互換”得到其余弦值。
    */
    public static int cos(int angel)
    {
        // Uses cos(a) = sin(90 - a), so cos(60) = sin(30) = 49; any angle is folded by sin.
        return MathTool.sin(90 - angel);
    }

    /**
    * 反余弦值。用“余角相等，其正弦和余弦值互換” ，得到其反余弦值
    * @param value  取值在 -1到+1之間，這里是實際的值乘以一百，之后的精度會提高
    */
    public static int arccos(int value)
    {
        // Uses arccos = 90 - arcsin, so 0 gives 90 and -100 gives 90 - (-90) = 180; out-of-range
        // input makes arcsin return 0, so 90 is returned.
        return 90 - MathTool.arcsin(value);
    }

    /**
     * 計算從A點到B點連線的方向角度
     *@param x     A點的x軸坐標
     *@param y     A點的y軸坐標
     *@param vx    B點的x軸坐標
     *@param vy    B點的y軸坐標
     *@return      方向角度(0~360)
     */
    public static short calculateAngle(int x, int y, int vx, int vy)
    {
        // The direction is 0 when B has the same x and a larger y, 90 for a smaller x, 180 for a
        // smaller y and 270 for a larger x; the general case places other directions between
        // these.
        short angle = 0;

        if (vy == y) //y坐標相等
        {
            if (vx < x)
            {
                angle = 90;
            }
            else
            {
                angle = 270;
            }
        }
        else if (vx == x) //x坐標相等
        {
            if (vy < y)
            {
                angle = 180;
            }
            else
            {
                angle = 0;
            }
        }
        else //一般情況
        {
            // The slope is scaled by 100 for arctan, and integer division truncates. For A at (0,
            // 0) and B at (-10, 10), tang = 10 * 100 / 10 = 100 and arctan gives 45, which stays
            // as is. B at (10, 10) gives -45 plus 360, which is 315. B at (-10, -10) gives -45
            // plus 180, which is 135. B at (10, -10) gives 45 plus 180, which is 225.
            int tang = (x - vx) * 100 / (vy - y);
            angle = (short)MathTool.arctan(tang);

            if (vy < y)
            {
                angle += 180;
            }
            else if (vx > x)
            {
                angle += 360;
            }
        }

        return angle;
    }

    /**
     *返回絕對值*/
    public static int abs(int a)
    {
        return (a < 0) ? (-a) : a;
    }

    /**m的n次冪*/
    public static int pow(int m, int n)
    {
        // When m is 0, 0 is returned even if n is 0. When n is 0, 1 is returned. Otherwise m is
        // multiplied in n - 1 times, so pow(3, 4) = 81; for a negative n the loop does not run and
        // m is returned.
        if (m == 0)
        {
            return 0;
        }
        else
        {
            if (n == 0)
            {
                return 1;
            }
            else
            {
                int temp = m;

                for (int i = 1; i < n; i++)
                {
                    temp *= m;
                }

                return temp;
            }
        }
    }

    /**
     *平方值*/
    public static int square(int value)
    {
        return value * value;
    }

    /**
     * 判断两点之间横纵距离差是否包含在固定范围内
     * @param targetX   目标x
     * @param targetY   目标y
     * @param scope     范围
     * @param X         坐标x
     * @param Y         坐标y
     */
    public static boolean isInRange(int targetX, int targetY, int scope, int X, int Y)
    {
        // This is a square test, not a circle: both axis differences must lie within [-scope,
        // scope], bounds included. For target (5, 5), scope 3 and point (2, 8), the differences
        // are 3 and -3, so the result is true.
        int foreignX = targetX - X;
        int foreignY = targetY - Y;

        if (((foreignX <= scope) && (foreignX >= (-scope))) && ((foreignY <= scope) && (foreignY >= -scope))) //判断方圆
        {
            return true;
        }

        return false;
    }

    /**
     * 计算两个矩形之间是否存在交集
     *@param	x1,y1,width1,height1
     *@param	x2,y2,width2,height2
     *@return: true=碰撞;false=没有碰撞
     */
    public static boolean isRectCollision(int x1, int y1, int width1, int height1,
    int x2, int y2, int width2, int height2)
    {
        // The comparisons are inclusive, so rectangles that only share an edge count as colliding:
        // x1 = 0 with width1 = 10 meets x2 = 10.
        if ((x1 <= (x2 + width2)) && ((x1 + width1) >= x2) && (y1 <= (y2 + height2)) && ((y1 + height1) >= y2))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * 判断一个点是否在一个矩形内（包括边界）
     * @param p
     * @param r
     * @return
     */
    public static boolean isPointInRectangle(Point p, Rectangle r)
    {
        // Points on the right and bottom edges, at x + width and y + height, count as inside.
        if ((p.x >= r.x) && (p.x <= (r.x + r.width)) && (p.y >= r.y) &&
                (p.y <= (r.y + r.height)))
        {
            return true;
        }

        return false;
    }

    /**
     * 两个长方形是否碰撞
     */
    public static boolean isRectCollision(Rectangle r1, Rectangle r2)
    {
        // Returns false if either rectangle is null; otherwise it applies the same inclusive test
        // as the int version.
        if ((r1 != null) && (r2 != null) && (r1.x <= (r2.x + r2.width)) &&
                ((r1.x + r1.width) >= r2.x) && (r1.y <= (r2.y + r2.height)) &&
                ((r1.y + r1.height) >= r2.y))
        {
            return true;
        }

        return false;
    }

    /**
     * 求X,Y最小值
     * @param x
     * @param y
     * @return 最小值
     */
    public static int min(int x, int y)
    {
        return (x >= y) ? y : x;
    }

    /**
     * 求X,Y值最大
     * @param x
     * @param y
     * @return最大值
     */
    public static int max(int x, int y)
    {
        return (x <= y) ? y : x;
    }

    /**
     * Expects a dash-separated date, one space, then a colon-separated time, and returns [year,
     * month, day, hour, minute, second]. If any part is missing, or there are more than six
     * numbers so that arraycopy throws, the exception is printed and null is returned.
     */
    public static int[] getDateAndTime(String strTime)
    {
        try
        {
            String date_time[] = StringTool.splitString(strTime, " ");
            int dates[] = StringTool.splitStringToIntArray(date_time[0], '-');
            int times[] = StringTool.splitStringToIntArray(date_time[1], ':');
            int result[] = new int[6];
            System.arraycopy(dates, 0, result, 0, dates.length);
            System.arraycopy(times, 0, result, dates.length, times.length);

            return result;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return null;
    }

    /**
     * The result is the difference in day numbers from getTheDay, so it is positive when time1
     * falls on a later day.
     */
    public static int compeareDate(long time1, long time2)
    {
        int day1 = getTheDay(time1);
        int day2 = getTheDay(time2);

        return day1 - day2;
    }

    public static int getTheDay(long passMilliSecond)
    {
        // This is 86,400,000 ms. Adding a third of a day moves the day boundary by 8 hours,
        // matching Time.timezone: 16 hours of milliseconds plus 8 hours gives exactly one day, so
        // the result is day 1.
        final int oneDayMS = 24 * 60 * 60 * 1000;

        return (int)((passMilliSecond + oneDayMS / 3) / oneDayMS);
    }

    /**
     * Calendar conversion between field arrays and seconds, with the fields read as local time at
     * the fixed offset below.
     */
    static public class Time
    {
        /**
         * This offset in hours is subtracted in getPassSecond and added in localtime, so the two
         * conversions stay inverses.
         */
        final static int timezone = 8;

        public static boolean isleap(int year)
        {
            // Gregorian rule: divisible by 4 but not by 100, or divisible by 400, so 1900 is not a
            // leap year and 2000 is.
            return (((year % 4) == 0) && (((year % 100) != 0))) ||
            ((year % 400) == 0);
        }

        public static long getPassSecond(int[] time)
        {
            // time needs at least six entries in the order getDateAndTime produces.
            int year = time[0];
            int month = time[1];
            int day = time[2];
            int hour = time[3];
            int minute = time[4];
            int second = time[5];

            // The year is counted from March, with January and February as months 11 and 12 of the
            // previous year, so the leap day falls at the year's end and month * 367 / 12 gives
            // the days before each month.
            if (month <= 2)
            {
                month += 10;
                year--;
            }
            else
            {
                month -= 2;
            }

            // The fields of the epoch's first day give 477 + 336 + 1 + 718685 = 719499, so res
            // counts days from the Unix epoch. Subtracting timezone * 3600 below means 08:00:00 on
            // that day yields 0 seconds.
            long res = (long)((year / 4) - (year / 100) + (year / 400)) + ((month * 367) / 12) + day + (year * 365) - 719499L;
            res = ((res * 24) + hour);
            res = ((res * 60) + minute);
            res = ((res * 60) + second - (timezone * 3600));

            return res;
        }

        public static int[] localtime(long passSecond) //0..6 周一是0
        {
            // Returns [year, month 1..12, day 1..31, hour, minute, second, weekday], with weekday
            // 0 for Monday.
            int[] res = new int[7];

            // Each row holds the days before each month, for common years and leap years; index 12
            // holds the year length.
            int[][] ml = new int[][]{{0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334, 365}, //平年
                {0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335, 366}}; //闰年

            int year_length[] = new int[]{365, 366};

            int day;
            int time;

            int year;

            long f = passSecond + (timezone * 3600);

            day = (int)(f / (24 * 60 * 60));
            time = (int)(f % (24 * 60 * 60));

            // Java division truncates toward zero, so a negative f leaves a negative remainder.
            // For f = -1, day is 0 and time is -1, which becomes time 86399 on day -1.
            if (time < 0) //不足一天时退回到前一天
            {
                time += 24 * 60 * 60;
                day--;
            }

            int is_leap; //今年是否为闰年

            //算出是哪一年的哪一天呀
            if (day >= 0)
            {
                // No year has more than 366 days, so day / 366 never overshoots. The subtracted
                // expression counts the days in that many years from 1970: for year = 3 it gives
                // 1095 + 1 = 1096.
                year = day / 366;
                day -= (((year * 365) + ((year + 1) / 4)) - ((year + 69) / 100)) + ((year + 369) / 400);
                res[0] = year + 1970;

                // Whole years are removed until day lies inside res[0]; is_leap keeps the value
                // for that final year, which the month search uses.
                while (true)
                {
                    is_leap = isleap(res[0]) ? 1 : 0;

                    if (day < year_length[is_leap])
                    {
                        break;
                    }
                    else
                    {
                        day -= year_length[is_leap];
                        res[0]++;
                    }
                }
            }
            else
            {
                // Division truncates toward zero for negative days, so year is negative or zero;
                // the loop below steps back one year at a time until day is no longer negative.
                year = day / 366;
                day -= (((year * 365) + ((year - 2) / 4)) - ((year - 30) / 100)) + ((year - 30) / 400);
                res[0] = year + 1970 - 1;

                while (true)
                {
                    is_leap = isleap(res[0]) ? 1 : 0;
                    day += year_length[is_leap];

                    if (day >= 0)
                    {
                        break;
                    }
                    else
                    {
                        res[0]--;
                    }
                }
            }

            //算出是几月呀
            int month;
            // A binary search for the month index with ml[month] <= day < ml[month + 1], starting
            // at 5. Day 40 of a common year tries 5 and 2, then stops at 1, which is February,
            // leaving day 9 and a day of month of 10. It also ends if month reaches 0.
            int low = 0;
            int high = 12;

            for (month = 5; ((month < 12) && (month > 0));
                    month = (high + low) / 2)
            {
                if (day < ml[is_leap][month])
                {
                    high = month;
                }
                else if (day >= ml[is_leap][month + 1])
                {
                    low = month;
                }
                else
                {
                    break;
                }
            }

            day -= ml[is_leap][month];

            res[1] = month + 1;
            res[2] = day + 1;

            //小时
            res[3] = time / 3600;
            time %= 3600;

            //分钟
            res[4] = time / 60;

            //秒钟
            res[5] = time % 60;

            //星期呀,公元1999年12月31日是星期五
            int value = 0;
            int i;

            // value counts days from the start of 2000 up to the given date, counting the date
            // itself. A value of 1 gives (1 + 4) % 7 = 5, Saturday, the day after the Friday named
            // above.
            if (res[0] > 2000)
            {
                //先算出是哪一天
                for (i = 2000; i < res[0]; i++)
                {
                    value += year_length[isleap(i) ? 1 : 0];
                }

                //算当年的那一天
                i = ml[isleap(res[0]) ? 1 : 0][res[1] - 1];
                value += i;
                value += res[2];

                //算出是第几个星期
                res[6] = value % 7;
                res[6] = (res[6] + 4) % 7;
            }
            else if (res[0] == 2000)
            {
                //算当年的那一天
                i = ml[isleap(res[0]) ? 1 : 0][res[1] - 1];
                value += i;
                value += res[2];

                //算出是第几个星期
                res[6] = value % 7;
                res[6] = (res[6] + 4) % 7;
            }
            else //早于2000年
            {
                // value counts the days after the given date up to the end of 1999. The last day
                // of 1999 gives 365 - (334 + 31) = 0, and (7 - 0 + 4) % 7 = 4, Friday; one day
                // earlier gives 3, Thursday.
                for (i = 1999; i > res[0]; i--)
                {
                    value += year_length[isleap(i) ? 1 : 0];
                }

                i = ml[isleap(res[0]) ? 1 : 0][res[1] - 1];
                i += res[2];
                i = year_length[isleap(res[0]) ? 1 : 0] - i;
                value += i;

                //算出是第几个星期
                res[6] = value % 7;
                res[6] = ((7 - res[6]) + 4) % 7;
            }

            return res;
        }
    }
}
