/*
 * Collects the app's shared constants: string keys for passing and storing values, numeric error
 * and rule codes, permission bit flags, format strings and regular expressions for checking input.
 * There are no methods and nothing is instantiated. The static final primitives and strings with
 * literal initializers are compile-time constants that Java copies into each class using them, so
 * changing one means recompiling those classes. The Pattern fields are built once when the class
 * loads.
 */
package com.zenrador.data;

import java.util.regex.Pattern;

public class Consts{
	
	public static final String CURRENT_API_VERSION = "1.0";
	
	public static final String USER_ID = "user_ud";
	
	
	public static final String FLOW = "flow";
	public static final String SCREEN_PREFERENCES = "SCREEN_PREFERENCES";
	public static final String EXTERNAL_INFO = "external_info";
	public static final String ACCOUNT_INFO = "account_info";
	public static final String SHORT_ACCOUNT_INFO = "short_account_info";
	public static final String HSA_ACCOUNT_INFO = "hsa_account_info";
	public static final String FSA_ACCOUNT_INFO = "fsa_account_info";
	//receipt info, to show transactions info
	public static final String TRANSACTIONS_INFO = "transactions_info";
	public static final String ALERT_INFO = "alert_info";
	
	public static final String RECENT_TRANSACTIONS = "recent_transactions";

	public static final String DEVICEID = "deviceid";

	public static final String SELECTION = "SELECTION";
	 
	public static final String ONLINE_ID = "ONLINE_ID";
	
	public static final String HTML_TEXT = "html_text";

	public static final String CARD_DETAILS = "CARD_DETAILS";
	
	public static final String FILTER_NAME = "filter_name";

	public static final String RIGHT_FRAGMENT_NAME = "RIGHT_FRAGMENT";
	
	public static final String LEFT_FRAGMENT_NAME = "LEFT_FRAGMENT";
	
	public static final String EXPAND_ITEM = "EXPAND_ITEM";
	
	//Fragment opening flags
	public static final String ADD_PAY_PROVIDER_FRAGMENT = "ADD_PAY_PROVIDER";
	public static final String PAY_PROVIDERS_FRAGMENT = "PAY_PROVIDERS";
	public static final String CARD = "CARD";
	public static final String ACCOUNT_DATA = "accountData";
	public static final String ACCOUNT_TYPE = "ACCOUNT_TYPE";
	/**
	 * Keys are case-sensitive strings, so this value and ACCOUNT_INFO's "account_info" are
	 * distinct keys; lookups depend on the string value, not the field name.
	 */
	public static final String ACCOUNT_INFO_FRAGMENT = "ACCOUNT_INFO";
	public static final String HSA_ACCOUNT_INFO_FRAGMENT = "HSA_ACCOUNT_INFO";
	public static final String PROFILE_EDIT = "PROFILE_EDIT";
	public static final String PROFILE = "PROFILE";
	public static final String PORTFOLIO = "PORTFOLIO";
	public static final String CLAIM = "CLAIM";
	public static final String HEADER_ID = "HEADER_ID";
	public static final String CLAIM_TYPE_CODE = "CLAIM_TYPE_CODE";
	public static final String CLAIMS_FRAGMENT = "CLAIMS_FRAGMENT";
	public static final String CLAIM_DETAILS_FRAGMENT = "CLAIM_DETAILS_FRAGMENT";
	public static final String CARD_LIST = "CARD_LIST";
	public static final String DEPENDANT_INFO = "DEPENDANT_INFO";
	public static final String CLAIM_ORIGINAL = "CLAIM_ORIGINAL";
	public static final String EXPENSE = "EXPENSE";
	public static final String CONTRIBUTION = "CONTRIBUTION";
	public static final String NONE = "NONE";
	public static final String PERSONAL_INFO_TYPE = "PERSONAL_INFO_TYPE";
	public static final String SCREEN_OFF = "SCREEN_OFF";
	public static final String UPLOADED_RECEIPTS = "UPLOADED_RECEIPTS";
	public static final String EDIT_CONTRIBUTION = "EDIT_CONTRIBUTION";
	public static final String CONTRIBUTION_JSON = "CONTRIBUTION_JSON";
	public static final String UPDATED_DEPENDANT_INFO = "UPDATED_DEPENDANT_INFO";
	public static final String RECEIPT_FRAGMENT = "RECEIPT_FRAGMENT";
	public static final String RECEIPT_MODE_EDIT = "RECEIPT_MODE_EDIT";
	public static final String TRANSACTION_DETAILS_FRAGMENT = "TRANSACTION_DETAILS_FRAGMENT";
	public static final String PARTICIPANT_ACCESS_RIGHTS = "ParticipantAccessRights";
	public static final String EXPENSES_KEY = "ExpensesList";
	
	//Preference Keys
	public static final String USER_PREFERENCES="user_preferences";
	public static final String QUESTIONS_JSON = "questions";
	
	
	public static final String POSITION = "position";
	

	public static final int MAX_YEAR = 20;
	public static final int MIN_YEAR = 15;		
	
	public static final int MAX_HSA_RECORD_COUNT = 50;
	
	public static final String RECEIPTS_CACHE_DIR = "RCD";
	public static final String RECEIPTS_CACHE_FILE = "REC";
	
	//The time in milliseconds after which the user will automatically sign out after.
	public static final long SIGNOUT_TIME = (1000 * 60 * 15);
	
	/**
	 * Rule type codes run from 0 here up to 6 with RULETYPE_BLOCK further down, so a new code must
	 * not reuse any of them.
	 */
	public static final int RULETYPE_NONE = 0;
	public static final int RULETYPE_QUESTION = 1;	
	public static final int RULETYPE_KBA = 2;

	public static final String CONTRIBUTION_CREATE_FLOW = "contribution_create_flow";
	public static final String KEY_BLOCK = "KEY_BLOCK";
	public static final String KEY_PROVIDER = "KEY_PROVIDER";
	public static final String KEY_TAG = "KEY_TAG";
	
	//HSA Sign in
	public static final int USER_LOCKED_ERROR_CODE = 12010;
	/**
	 * ERROR_ACCOUNT_LOCKED below has the same value 12010, so both names cannot appear as case
	 * labels in one switch, because Java rejects duplicate case constants.
	 */
	public static final int USER_LOCKED_ERROR_CODE_1 = 12011;
	public static final int INVALID_USER_ID_ERROR_CODE = 12002;
	public static final int INVALID_PASSWORD_ERROR_CODE = 12003;
	public static final int ERROR_ACCOUNT_LOCKED = 12010;
	
	public static final int USER_ALREADY_EXIST_ERROR_CODE = 12046;
	/**
	 * Unlike the other error codes this one is a String, so compare it with equals against text,
	 * not as an int.
	 */
	public static final String PASSWORD_MUST_BE_CHANGED_CODE = "12049";
   
	public static final int ERROR_EXPIRED = 20367;
	/**
	 * (?s) lets the dots span line breaks and \b requires whole words, so a message matches when
	 * the lowercase word transaction comes somewhere before expired: "Your transaction has
	 * expired" matches, while "Transaction expired" and "expired transaction" do not.
	 */
	public static final Pattern ERROR_EXPIRED_REGEXP = Pattern.compile("(?s).*\\btransaction\\b.*\\bexpired\\b.*");
	
	/**
	 * Error code for an invalid OTP token.
	 */
	public static final int ERROR_INVALID_OTP_TOKEN = 500;

	public static final String ALLOWED_URI_CHARS = "@&$=*+-_.,:;!?()/~'";
	
	
	public static final int INVALID_SELECTION = -1;
	public static final int RULETYPE_OOBSMS = 4;
	public static final int RULETYPE_OTP_EMAIL = 3;
	public static final int RULETYPE_COLLECT = 5;
	public static final int RULETYPE_BLOCK = 6;
	
	/**
	 * MIME wildcard that matches any image subtype.
	 */
	public static final String IMAGES_FILTER = "image/*";
	public static final int POISON_ACTIVITY_RESULT = 811;
	
	/**
	 * String.format(CARDS_PATTERN, "1234") gives "xxxx-xxxx-xxxx-1234"; CARDNUM_STRING_PATTERN
	 * below gives "...1234" for the same input.
	 */
	public static final String CARDS_PATTERN = "xxxx-xxxx-xxxx-%s";
	
	public static final String CARDNUM_STRING_PATTERN = "...%s";
	
	public static final int INVALID_FILE_KEY = -1;
	
	/**
	 * Each ALLOW_ value is a single bit, so a rights value is tested with (rights & flag) != 0;
	 * for example, 0x0A grants ALLOW_UPLOAD_RECEIPTS and ALLOW_EDIT_EMAIL.
	 */
	public static final int ALLOW_CLAIM_REQUEST = 0x01;
	public static final int ALLOW_UPLOAD_RECEIPTS = 0x02;
	public static final int ALLOW_PAY_PROVIDER = 0x04;
	public static final int ALLOW_EDIT_EMAIL = 0x08;
	public static final int ALLOW_EDIT_DEPENDANT = 0x20;
	public static final int ALLOW_REQUEST_NEW_CARD = 0x40;
	public static final int ALLOW_DEMOGRAPHIC_INFORMATION = 0x80;
	/**
	 * 0x040000 is bit 18, far above the other flags, so it can share one int with them.
	 */
	public static final int ALLOW_CARD_AS_REIMB_METHOD = 0x040000 ; 
	
	public static final int ALLOW_UPDATE_DIRECT_DEPOSIT = 0x100 ; 
	public static final int ALLOW_VIEW_DIRECT_DEPOSIT = 0x200 ;
	
	//Communication types
	public static final int EMAIL_COMMUNICATION_TYPE = 0;
	public static final int SMS_COMMUNICATION_TYPE = 1;
	
	//Expenses types
	public static final int INVALID_EXPENSE_KEY = -1;
	
	/**
	 * The * quantifier accepts the empty string, so length limits such as MIN_UN_LENGTH must be
	 * checked separately; "jo.doe@x" passes and "jo doe" fails on the space.
	 */
	public static final Pattern ALPHANUMERIC = Pattern.compile("^[a-zA-Z0-9_\\.\\-\\@]*$");

	public static final int MIN_UN_LENGTH = 6;

	public static final int MAX_UN_LENGTH = 16;
	
	public static final String COMM_HIST_KEY = "comm_hist_key";
	
	/**
	 * Used with matches(), each of these patterns succeeds when the text holds at least one
	 * character of its class, and only ASCII letters and digits count.
	 */
	public static final Pattern UPPERCASE = Pattern.compile(".*[A-Z].*");
	public static final Pattern LOWERCASE = Pattern.compile(".*[a-z].*");
	public static final Pattern NUMBER = Pattern.compile(".*[0-9].*");
	
	public static final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+([\\._A-Za-z0-9-\\+]+)*@[A-Za-z0-9-\\+]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	
	/**
	 * [^>]+ stops each match at the first >, so replaceAll("") on "<b>Hi</b>" leaves "Hi".
	 */
	public static final Pattern TAGS = Pattern.compile("<[^>]+>"); 

	public static final String PROVIDERS_HISTORY = "prov_hist";
	
	public static final int MAX_RECEIPT_RESOLUTION = 4192;

}
