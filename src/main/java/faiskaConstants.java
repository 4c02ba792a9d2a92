/**
 * Token kind numbers shared by the faiska lexer and parser, together with tokenImage, which is
 * indexed by those same numbers and gives each kind its printable form. ParseException uses
 * tokenImage to name the tokens it expected and the ones it found. Kind 0 is EOF: when a found
 * token has kind 0, ParseException prints tokenImage[0] and stops, and a sequence whose last kind
 * is not 0 gets "..." appended. Entries 1 to 3 and the last four entries have no named constant
 * here, so tokenImage is longer than the highest named kind, 81.
 */
public interface faiskaConstants {

  int EOF = 0;
  int REG = 4;
  int MOV = 5;
  int SET = 6;
  int LD = 7;
  int ST = 8;
  int STB = 9;
  int LDB = 10;
  int ADD = 11;
  int SUB = 12;
  int ADC = 13;
  int SBB = 14;
  int JMP = 15;
  int JC = 16;
  int JNC = 17;
  int JZ = 18;
  int JNZ = 19;
  int JO = 20;
  int JNO = 21;
  int JS = 22;
  int JNS = 23;
  int JL = 24;
  int JLE = 25;
  int JG = 26;
  int JGE = 27;
  int JA = 28;
  int AND = 29;
  int OR = 30;
  int CMP = 31;
  int XOR = 32;
  int TEST = 33;
  int NOT = 34;
  int SHR = 35;
  int SHL = 36;
  int SAR = 37;
  int ROL = 38;
  int ROR = 39;
  int RCL = 40;
  int RCR = 41;
  int PUSH = 42;
  int POP = 43;
  int PUSHF = 44;
  int POPF = 45;
  int CALL = 46;
  int RET = 47;
  int SYS = 48;
  int IRET = 49;
  int IN = 50;
  int INB = 51;
  int OUT = 52;
  int OUTB = 53;
  int CLC = 54;
  int STC = 55;
  int CLI = 56;
  int STI = 57;
  int HLT = 58;
  int EQU = 59;
  int DB = 60;
  int DW = 61;
  int DS = 62;
  int ORG = 63;
  int NOP = 64;
  int PUBLIC = 65;
  int EXTERN = 66;
  int CODE = 67;
  int DATA = 68;
  int MAIN = 69;
  int NUM = 70;
  int ID = 71;
  int NUMH = 72;
  int STR = 73;
  int EOL = 74;
  int SOMA = 75;
  int SUBTR = 76;
  int MULTIPL = 77;
  int DIVIDE = 78;
  int MODULO = 79;
  int COMMENT = 80;
  int CATCH_ALL = 81;

  int DEFAULT = 0;

  String[] tokenImage = {
    "<EOF>",
    "\" \"",
    "\"\\t\"",
    "\"\\r\"",
    "<REG>",
    "\"MOV\"",
    "\"SET\"",
    "\"LD\"",
    "\"ST\"",
    "\"STB\"",
    "\"LDB\"",
    "\"ADD\"",
    "\"SUB\"",
    "\"ADC\"",
    "\"SBB\"",
    "\"JMP\"",
    "\"JC\"",
    "\"JNC\"",
    "\"JZ\"",
    "\"JNZ\"",
    "\"JO\"",
    "\"JNO\"",
    "\"JS\"",
    "\"JNS\"",
    "\"JL\"",
    "\"JLE\"",
    "\"JG\"",
    "\"JGE\"",
    "\"JA\"",
    "\"AND\"",
    "\"OR\"",
    "\"CMP\"",
    "\"XOR\"",
    "\"TEST\"",
    "\"NOT\"",
    "\"SHR\"",
    "\"SHL\"",
    "\"SAR\"",
    "\"ROL\"",
    "\"ROR\"",
    "\"RCL\"",
    "\"RCR\"",
    "\"PUSH\"",
    "\"POP\"",
    "\"PUSHF\"",
    "\"POPF\"",
    "\"CALL\"",
    "\"RET\"",
    "\"SYS\"",
    "\"IRET\"",
    "\"IN\"",
    "\"INB\"",
    "\"OUT\"",
    "\"OUTB\"",
    "\"CLC\"",
    "\"STC\"",
    "\"CLI\"",
    "\"STI\"",
    "\"HLT\"",
    "\"EQU\"",
    "\"DB\"",
    "\"DW\"",
    "\"DS\"",
    "\"ORG\"",
    "\"NOP\"",
    "\"PUBLIC\"",
    "\"EXTERN\"",
    "\".CODE\"",
    "\".DATA\"",
    "\".MAIN\"",
    "<NUM>",
    "<ID>",
    "<NUMH>",
    "<STR>",
    "\"\\n\"",
    "\"+\"",
    "\"-\"",
    "\"*\"",
    "\"/\"",
    "\"%\"",
    "<COMMENT>",
    "<CATCH_ALL>",
    "\":\"",
    "\",\"",
    "\"(\"",
    "\")\"",
  };

}
