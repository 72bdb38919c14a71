/*
 * Extends CodeGenerator and builds two strings. computeChecksum turns 15 digit characters into 32
 * mixed characters from 0-9, A-Z and a-z, then folds those into a 10-digit string kept in checksum
 * for getChecksum. Each mixed character comes from a seed passed through a chain of mix methods
 * that step the shared counter until it passes 77. buildKey separately packs digits of the snr
 * string and three numbers into a string of letters.
 */
package unnamed;

import com.cybevan.hotdogbundled.core.CodeGenerator;

public final class CodeBuilder extends CodeGenerator{
  /**
   * Holds the 32 derived characters from computeChecksum; the last slot is never written and stays
   * zero.
   */
  private char[] chars=new char[33];
  /**
   * Step count shared by all mix methods; computeChecksum resets it before each output character,
   * so every chain stops after at most 78 steps.
   */
  private int counter;
  private String checksum;
  
  // maps a value to one of 0-9, A-Z, a-z
  private static char toCodeChar(int x){
    // Java's remainder keeps the sign, so a negative input matches no range below and yields '0';
    // 10 maps to 'A', 61 to 'z', and 70 wraps to 8.
    x=x%62;
    int cc='0';
    if (x>=0&&x<='9'-'0') cc='0'+x;
    else if (x>=10&&x<=35) cc='A'+(x-10);
    else if (x>=36&&x<=61) cc='a'+(x-36);
    return (char)cc;
  }
  
  private int mixOne(int x){
    x=5387*x+7;
    // Once the counter exceeds 77 the chain ends with a value in 0..61, and adding 62 before the
    // last remainder lifts results that int overflow or a negative x made negative. Otherwise the
    // value moves on to the next method. The calls form cycles, such as Sixteen, Three, TwentyOne,
    // Twenty, Nineteen, TwentyThree and back to Sixteen, so this counter check is what ends the
    // recursion.
    counter++; if (counter>77) return (x*5387%62+62)%62;
    else return mixSeven(x);
  }
  private int mixTwo(int x){
    x=1296*x+7;
    counter++; if (counter>77) return (x*1296%62+62)%62;
    else return mixFour(x);
  }
  private int mixThree(int x){
    x=9359*x+7;
    counter++; if (counter>77) return (x*9359%62+62)%62;
    else return mixTwentyOne(x);
  }
  /**
   * Makes two counted steps in one call, so the chain can end after either one.
   */
  private int mixFour(int x){
    x=x-3979+7;
    counter++; if (counter>77) return ((x-3979)%62+62)%62;
    else { x=x*1203+7;
           counter++; if (counter>77) return (x*1203%62+62)%62;
           else return mixTwenty(x); }
  }
  private int mixFive(int x){
    x=x-4884+7;
    counter++; if (counter>77) return ((x-4884)%62+62)%62;
    else return mixTwentyFour(x);
  }
  private int mixSix(int x){
    x=2974*x+7;
    counter++; if (counter>77) return (x*2974%62+62)%62;
    else return mixTen(x);
  }
  private int mixSeven(int x){
    x=3898*x+7;
    counter++; if (counter>77) return (x*3898%62+62)%62;
    else return mixNine(x);
  }
  private int mixEight(int x){
    x=x+9428+7;
    counter++; if (counter>77) return ((x+9428)%62+62)%62;
    else return mixTwentyThree(x);
  }
  private int mixNine(int x){
    x=x+1873+7;
    counter++; if (counter>77) return ((x+1873)%62+62)%62;
    else return mixTwelve(x);
  }
  private int mixTen(int x){
    x=x+6013+7;
    counter++; if (counter>77) return ((x+6013)%62+62)%62;
    else return mixSeventeen(x);
  }
  private int mixEleven(int x){
    x=8941*x+7;
    counter++; if (counter>77) return (x*8941%62+62)%62;
    else return mixTwentyTwo(x);
  }
  private int mixTwelve(int x){
    x=x+1066+7;
    counter++; if (counter>77) return ((x+1066)%62+62)%62;
    else return mixFourteen(x);
  }
  private int mixThirteen(int x){
    x=4281*x+7;
    counter++; if (counter>77) return (x*4281%62+62)%62;
    else return mixEighteen(x);
  }
  private int mixFourteen(int x){
    x=1908*x+7;
    counter++; if (counter>77) return (x*1908%62+62)%62;
    else return mixSixteen(x);
  }
  private int mixFifteen(int x){
    x=490*x+7;
    counter++; if (counter>77) return (x*490%62+62)%62;
    else { x=x-7256+7;
           counter++; if (counter>77) return ((x-7256)%62+62)%62;
           else { x=x+3215+7; counter++; if (counter>77) return ((x+3215)%62+62)%62;
                  else return mixTwentyTwo(x); }
    }
  }
  private int mixSixteen(int x){
    x=x+4693+7;
    counter++; if (counter>77) return ((x+4693)%62+62)%62;
    else return mixThree(x);
  }
  private int mixSeventeen(int x){
    x=965*x+7;
    counter++; if (counter>77) return (x*965%62+62)%62;
    else { x=x+2702+7;
           counter++; if (counter>77) return ((x+2702)%62+62)%62;
           else return mixNine(x); }
  }
  private int mixEighteen(int x){
    x=5329*x+7;
    counter++; if (counter>77) return (x*5329%62+62)%62;
    else return mixEight(x);
  }
  private int mixNineteen(int x){
    x=6284*x+7;
    counter++; if (counter>77) return (x*6284%62+62)%62;
    else return mixTwentyThree(x);
  }
  private int mixTwenty(int x){
    x=x-8737+7;
    counter++; if (counter>77) return ((x-8737)%62+62)%62;
    else return mixNineteen(x);
  }
  private int mixTwentyOne(int x){
    x=x-7825+7;
    counter++; if (counter>77) return ((x-7825)%62+62)%62;
    else { x=x+4535+7;
           counter++; if (counter>77) return ((x+4535)%62+62)%62;
           else { x=x*8595+7; counter++; if (counter>77) return (x*8595%62+62)%62;
                  else return mixTwenty(x); }
    }
  }
  private int mixTwentyTwo(int x){
    x=4369*x+7;
    counter++; if (counter>77) return (x*4369%62+62)%62;
    else return mixEleven(x);
  }
  private int mixTwentyThree(int x){
    x=x-2505+7;
    counter++; if (counter>77) return ((x-2505)%62+62)%62;
    else return mixSixteen(x);
  }
  private int mixTwentyFour(int x){
    x=425*x+7;
    counter++; if (counter>77) return (x*425%62+62)%62;
    else return mixTwenty(x);
  }
  
  /**
   * Reads the first 15 characters of original as digits, so it needs at least 15; the result is
   * left in chars and checksum rather than returned.
   */
  public final void computeChecksum(char[] original){
    counter=0;
    char[] temp=new char[33];
    int sum=0;
    int seed;
    // Position-weighted digit sum; for fifteen '1' digits it is 1 + 2 + ... + 15 = 120.
    for (int i=0; i<15; i++) sum+=(original[i]-'0')*(i+1);
    // Each seed is (d * sum + sum) % 137, which is (d + 1) * sum % 137; for d = 1 and sum = 120 it
    // is 240 % 137 = 103. Output positions 0 to 31 use digits 0 to 14 in turn, each through the
    // chain chosen for that position.
    counter=0; temp[0]=toCodeChar(mixOne((((original[0]-'0')*sum+sum)%137)));
    counter=0; temp[1]=toCodeChar(mixTwo((((original[1]-'0')*sum+sum)%137)));
    counter=0; temp[2]=toCodeChar(mixThree((((original[2]-'0')*sum+sum)%137)));
    // The chain's first step is written inline here; the counter is 1 right after the reset, so
    // the else branch runs and the seed goes on into mixOne.
    counter=0; seed=((original[3]-'0')*sum+sum)%137+3586+7; counter++; if (counter>77) temp[3]=toCodeChar(((seed+3586)%62+62)%62); else temp[3]=toCodeChar(mixOne(seed));
    counter=0; temp[4]=toCodeChar(mixFour((((original[4]-'0')*sum+sum)%137)));
    counter=0; seed=((original[5]-'0')*sum+sum)%137+8545+7; counter++; if (counter>77) temp[5]=toCodeChar(((seed+8545)%62+62)%62); else temp[5]=toCodeChar(mixFifteen(seed));
    counter=0; temp[6]=toCodeChar(mixFive((((original[6]-'0')*sum+sum)%137)));
    counter=0; seed=((original[7]-'0')*sum+sum)%137-8841+7; counter++; if (counter>77) temp[7]=toCodeChar(((seed-8841)%62+62)%62); else temp[7]=toCodeChar(mixOne(seed));
    counter=0; temp[8]=toCodeChar(mixSix((((original[8]-'0')*sum+sum)%137)));
    counter=0; temp[9]=toCodeChar(mixSeven((((original[9]-'0')*sum+sum)%137)));
    counter=0; seed=(((original[10]-'0')*sum+sum)%137)*5660+7; counter++; if (counter>77) temp[10]=toCodeChar((seed*5660%62+62)%62); else { seed=seed+5910+7; counter++; if (counter>77) temp[10]=toCodeChar(((seed+5910)%62+62)%62); else temp[10]=toCodeChar(mixOne(seed)); }
    counter=0; temp[11]=toCodeChar(mixEight((((original[11]-'0')*sum+sum)%137)));
    counter=0; temp[12]=toCodeChar(mixNine((((original[12]-'0')*sum+sum)%137)));
    counter=0; temp[13]=toCodeChar(mixTen((((original[13]-'0')*sum+sum)%137)));
    counter=0; temp[14]=toCodeChar(mixEleven((((original[14]-'0')*sum+sum)%137)));
    counter=0; temp[15]=toCodeChar(mixTwelve((((original[0]-'0')*sum+sum)%137)));
    counter=0; seed=(((original[1]-'0')*sum+sum)%137)*9365+7; counter++; if (counter>77) temp[16]=toCodeChar((seed*9365%62+62)%62); else temp[16]=toCodeChar(mixThirteen(seed));
    counter=0; temp[17]=toCodeChar(mixThirteen((((original[2]-'0')*sum+sum)%137)));
    counter=0; temp[18]=toCodeChar(mixFourteen((((original[3]-'0')*sum+sum)%137)));
    counter=0; seed=(((original[4]-'0')*sum+sum)%137)*9044+7; counter++; if (counter>77) temp[19]=toCodeChar((seed*9044%62+62)%62); else temp[19]=toCodeChar(mixFive(seed));
    counter=0; temp[20]=toCodeChar(mixFifteen((((original[5]-'0')*sum+sum)%137)));
    counter=0; temp[21]=toCodeChar(mixSixteen((((original[6]-'0')*sum+sum)%137)));
    counter=0; temp[22]=toCodeChar(mixSeventeen((((original[7]-'0')*sum+sum)%137)));
    counter=0; seed=(((original[8]-'0')*sum+sum)%137)*4063+7; counter++; if (counter>77) temp[23]=toCodeChar((seed*4063%62+62)%62); else temp[23]=toCodeChar(mixEighteen(seed));
    counter=0; seed=(((original[9]-'0')*sum+sum)%137)*1695+7; counter++; if (counter>77) temp[24]=toCodeChar((seed*1695%62+62)%62); else temp[24]=toCodeChar(mixTwentyFour(seed));
    counter=0; seed=((original[10]-'0')*sum+sum)%137+2145+7; counter++; if (counter>77) temp[25]=toCodeChar(((seed+2145)%62+62)%62); else temp[25]=toCodeChar(mixSix(seed));
    counter=0; temp[26]=toCodeChar(mixEighteen((((original[11]-'0')*sum+sum)%137)));
    counter=0; temp[27]=toCodeChar(mixNineteen((((original[12]-'0')*sum+sum)%137)));
    counter=0; seed=(((original[13]-'0')*sum+sum)%137)*6333+7; counter++; if (counter>77) temp[28]=toCodeChar((seed*6333%62+62)%62); else temp[28]=toCodeChar(mixTwo(seed));
    counter=0; seed=(((original[14]-'0')*sum+sum)%137)*1142+7; counter++; if (counter>77) temp[29]=toCodeChar((seed*1142%62+62)%62); else { seed=seed*154+7; counter++; if (counter>77) temp[29]=toCodeChar((seed*154%62+62)%62); else temp[29]=toCodeChar(mixSixteen(seed)); }
    counter=0; temp[30]=toCodeChar(mixTwenty((((original[0]-'0')*sum+sum)%137)));
    counter=0; temp[31]=toCodeChar(mixTwentyOne((((original[1]-'0')*sum+sum)%137)));
    // sum2 is a running weighted total of the mixed characters measured from '0'. None of them is
    // below '0', so sum2 never shrinks. Adding it to each character makes every later output
    // depend on all earlier ones.
    int sum2=0; for (int i=0; i<32; i++) { sum2+=(temp[i]-'0')*(i+1); chars[i]=toCodeChar(temp[i]+sum2); }
    String cch="";
      
    int i, j;
    int sum3=0,sum4=0,sum5=0,sum6=0,r;
    for (i=0; i<32; i++) sum3+=chars[i];
    // Produces ten decimal digits. sum4 and sum6 carry over from one digit to the next, so each
    // digit depends on every walk before it.
    for (i=0; i<10; i++){
      j=0;
      sum5=chars[sum3%32];
      // The bound is re-read on each pass and sum5 is reassigned inside the loop, so the walk
      // length follows the characters visited. Every chars entry is at least '0' (48) and at most
      // 'z' (122), so a walk takes between i + 48 and i + 122 steps. sum4 stays in 0..31.
      while (j<i+sum5){
        sum5=chars[sum4];
        sum4=(sum4*7+sum5)%32;
        sum6+=sum4;
        j++;
      }
      sum5=chars[(sum4+sum6)%32];
      r=chars[sum4]+sum5+sum3;
      // Reduces r to one digit; for example a total of 357 gives 7.
      r=r%10;
      if (r<0) r=-r;
      cch=cch+r;
    }
    
    checksum=cch;
  }
  
  /**
   * Writes each base-26 digit as a letter, from 'A' for 0 to 'Z' for 25. snr needs at least 15
   * characters, all digits. For non-negative inputs the result is 18 letters: accType, then snr
   * characters 8 to 14, then snr characters 0 to 7, then level, then expDate.
   */
  public final String buildKey(String snr,int accType,int level,int expDate){
    String code = "";
    char[] buffer=new char[1];
    int part1=0,i,num;
    // Eight digits reach at most 99,999,999, which fits in an int and in six letters since 26^6 =
    // 308,915,776.
    for (i=0; i<8; i++){
      part1=part1*10+((int)snr.charAt(i)-'0');
    }
    num=part1;
    for (i=0; i<6; i++){
      // num - num / 26 * 26 is num % 26; letters are prepended, so the lowest digit ends up last.
      buffer[0]=(char)('A'+(num-num/26*26));
      code=new String(buffer)+code;
      num=num/26;
    }
    part1=0;
    for (i=0+8; i<7+8; i++){
      part1=part1*10+((int)snr.charAt(i)-'0');
    }
    num=part1;
    for (i=0; i<6; i++){
      buffer[0]=(char)('A'+(num-num/26*26));
      code=new String(buffer)+code;
      num=num/26;
    }
    // Three letters keep accType modulo 17,576; for example 27 becomes ABB.
    num=accType;
    for (i=0; i<3; i++){
      buffer[0]=(char)('A'+(num-num/26*26));
      code=new String(buffer)+code;
      num=num/26;
    }
    num=level;
    // Clamps level to 0..25, so 30 gives 'Z' and -1 gives 'A'.
    if ((num<0)) num=0;
    else if ((num>='Z'-'A')) num='Z'-'A';
    buffer[0]=(char)('A'+num);
    code=code+new String(buffer);
    String code2="";
    // Only expDate modulo 676 survives in two letters; for example 30 becomes BE.
    num=expDate;
    for (i=0; i<2; i++){
      buffer[0]=(char)('A'+(num-num/26*26));
      code2=new String(buffer)+code2;
      num=num/26;
    }
    code=code+code2;
    return code;
  }
  
  /**
   * Returns null until computeChecksum has run.
   */
  public final String getChecksum(){
    return checksum;
  }

}
