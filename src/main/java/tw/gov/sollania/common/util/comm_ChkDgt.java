/*
 * Derives a check code string from a random code and a business type. It sums the business-type
 * digits, turns each random-code character into one code character, then weights every character
 * of a doubled combined string by its position. busType must hold only decimal digits, or parseInt
 * throws.
 */
package tw.gov.sollania.common.util;


public class comm_ChkDgt {

	// Builds a check code from the random code and the digits of the business type.
	public static String getChkDgt(String randomCode, String busType) {


		int	bt = 0;
		char busesscode[] = busType.toCharArray();

		for (int i = 0; i < busesscode.length; i++) {
			String translateToString = String.valueOf(busesscode[i]);
			bt += Integer.parseInt(translateToString);
		}

		String chkDgt = "";
		char rndCode[] = randomCode.toCharArray();
		int digitSums[] = new int[rndCode.length];
		for (int i = 0; i < rndCode.length; i++) {
			// Each random digit is multiplied by the business-type digit sum, and the digits of
			// the product are added. With bt 3 and digit 7, the product 21 gives 3, which maps to
			// "3".
			String rndCodeToString = String.valueOf(bt * Character.getNumericValue(rndCode[i]));
			char rndCodeCaculate[] = rndCodeToString.toCharArray();
			for(int j = 0; j < rndCodeCaculate.length; j++){
				digitSums[i] += Character.getNumericValue(rndCodeCaculate[j]);
			}
			chkDgt += transCode(digitSums[i] % 35);
		}

		String logic1total = "";
		logic1total += chkDgt + busType + chkDgt + busType;

		String finalchkdgt = "";
		char totalChars[] = logic1total.toCharArray();
		for (int i = 0; i < totalChars.length; i++) {
			int digit = Character.getNumericValue(totalChars[i]);
			// The position weight makes the first character always 0. For random code 7 and
			// busType 12, the string 312312 yields 0, 1, 4, 9, 4 and 10, giving 01494A.
			finalchkdgt += transCode((i * digit) % 35);
		}
		return finalchkdgt;
	}

	/**
	 * Values 10 to 35 become the letters A to Z, and any other value is written as its decimal
	 * digits.
	 */
	private static String transCode(int x){
		String value = "";
		switch (x) {
			case 10:value = "A";break;
			case 11:value = "B";break;
			case 12:value = "C";break;
			case 13:value = "D";break;
			case 14:value = "E";break;
			case 15:value = "F";break;
			case 16:value = "G";break;
			case 17:value = "H";break;
			case 18:value = "I";break;
			case 19:value = "J";break;
			case 20:value = "K";break;
			case 21:value = "L";break;
			case 22:value = "M";break;
			case 23:value = "N";break;
			case 24:value = "O";break;
			case 25:value = "P";break;
			case 26:value = "Q";break;
			case 27:value = "R";break;
			case 28:value = "S";break;
			case 29:value = "T";break;
			case 30:value = "U";break;
			case 31:value = "V";break;
			case 32:value = "W";break;
			case 33:value = "X";break;
			case 34:value = "Y";break;
			case 35:value = "Z";break;
			default: value = String.valueOf(x);break;
		}
		return value;
	}
}
