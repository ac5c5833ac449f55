/*
 * Holds the result of a wallet transaction. Its values come from an XML response string, which the
 * constructor reads with a pull parser. parseXml walks the events and, at each closing tag, passes
 * the most recent text to the setter matching that tag name. A "comments" element is split further
 * into a main comment, a sub comment and a comma-separated list, which parseCommentList spreads
 * over the comment fields. compareTo gives a newest-first order using the response timestamp or,
 * when that is empty, the transaction date.
 */
package com.seltatra.paymentgateway;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class TransactionResponse implements Serializable, Comparable {

    String resultDescription = "";
    String transactionId = "";
    String walletBalance = "";
    String serviceTax = "";
    /**
     * Fields missing from the XML keep these defaults.
     */
    String status = "close";
    String fee = "";
    String agentName = "";
    String destination = "";
    String responseType = "";
    String responseTimestamp = "";
    String agentCode = "";
    String preWalletBalance = "";
    String amount = "";
    String resultCode = "";
    String accountTransType = "";
    String comments = "";
    String transactionDate = "";
    String accountBalance = "";
    String transactionFlag = "0";
    String statusMessage = "";
    String loyaltyPoints = "0";
    String merchantName = "";
    String merchantCity = "";
    String receiptNumber = "";
    String commentCode = "";
    String commentText = "";
    String subComment = "";
    String balanceAfter = "";
    String kickInfo = "";
    String operator = "";
    String kickback = "";
    String kickbackEnable = "";
    /**
     * Set only when a "responsects" value parses with the day-month-year pattern.
     */
    Date responseDate;
    String remarks = "";
    String bankName = "";
    String bankCode = "";
    String refundStatus = "";
    String refundAmount = "";
    String cashbackAmount = "";
    String cashbackStatus = "";
    String otherInfo = "";
    String extraInfo = "";
    String tokenId = "";

    /**
     * These three keep their defaults unless parseCommentList receives a list of 5, 8 or 9
     * entries. The category is only set for 8 or 9 entries.
     */
    String category = "Unknown";
    String commentCount = "0";
    String commentStatus = "X";

    String merchantCode = "";
    String merchantPhone = "";
    String shopName = "";

    String merchant = "";
    String merPreEarnedPoints = "";
    String merEarnedPoints = "";
    String points = "";

    public TransactionResponse()
    {

    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public void setMerPreEarnedPoints(String merPreEarnedPoints) {
        this.merPreEarnedPoints = merPreEarnedPoints;
    }

    public void setMerEarnedPoints(String merEarnedPoints) {
        this.merEarnedPoints = merEarnedPoints;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    /**
     * This returns other-versus-this rather than this-versus-other, so sorting puts later
     * timestamps first. If this response is earlier, the result is positive. Month names are
     * parsed in English, for example "05-Mar-2020 14:30:00". A new formatter is made on each call
     * because SimpleDateFormat keeps mutable state.
     */
    public int compareDate(TransactionResponse tr) {

        Date d1 = null;
        Date d2 = null;

        try {

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.ENGLISH);
            // Only this object's fields decide which field is compared. If the other response has
            // an empty value in that field, its parse throws, d2 stays null and the result is 0.
            if (getResponseTimestamp() != null && !getResponseTimestamp().equals("")) {
                d1 = simpleDateFormat.parse(getResponseTimestamp());
                d2 = simpleDateFormat.parse(tr.getResponseTimestamp());
            } else if (getTransactionDate() != null && !getTransactionDate().equals("")){
                d1 = simpleDateFormat.parse(getTransactionDate());
                d2 =  simpleDateFormat.parse(tr.getTransactionDate());
            }else
            {
                return 0;
            }
        }catch (Exception e)
        {
            // unparseable dates compare as equal
        }
        // If either date is missing or failed to parse, the two compare as equal.
        if (d1 != null && d2 != null) {
            return d2.compareTo(d1);
        } else {
            return 0;
        }
    }

    /**
     * The string is encoded with the platform default charset, and no input encoding is given to
     * the parser. Namespace processing is off, so tag names are matched literally, prefixes
     * included. Parse errors propagate to the caller.
     */
    public TransactionResponse(String responseString) throws IOException, XmlPullParserException
    {
        XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
        XmlPullParser myParser = xmlPullParserFactory.newPullParser();
        myParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        InputStream stream = new ByteArrayInputStream(responseString.getBytes());
        myParser.setInput(stream, null);
        this.parseXml(myParser);
        stream.close();
    }

    public String getResultDescription() {
        return resultDescription;
    }

    /**
     * The first two entries are always joined back into commentText, which suggests the text
     * itself holds one comma. For example, "Hello,World,C1,A,3,Food,x,y" has 8 entries. It gives
     * commentText "Hello,World", commentCode "C1", commentStatus "A", commentCount "3" and
     * category "Food". Entries after index 5 are ignored. Counts of 1, 3 and 4 change nothing.
     */
    public void parseCommentList(String commentArray)
    {
        // String.split drops trailing empty entries, so "a,b,," yields 2 entries, and a string
        // with no comma yields 1.
        String comments []  = commentArray.split(",");

        switch (comments.length) {

            case 1: {
                break;
            }
            case 8: {
                commentText = comments[0] + "," + comments[1];
                commentCode = comments[2];
                commentStatus = comments[3];
                commentCount = comments[4];
                category = comments[5];
                break;
            }
            case 9: {
                commentText = comments[0] + "," + comments[1];
                commentCode = comments[2];
                commentStatus = comments[3];
                commentCount = comments[4];
                category = comments[5];
                break;
            }
            case 5: {
                // five entries carry no category
                commentText = comments[0] + "," + comments[1];
                commentCode = comments[2];
                commentStatus = comments[3];
                commentCount = comments[4];
                break;
            }
            case 2: {
                commentText = comments[0] + "," + comments[1];
                break;
            }
            case 3: {
                break;
            }
            case 4: {
                break;
            }
            // This branch covers counts of 0, 6, 7 and 10 or more. For example, "," splits to zero
            // entries, so commentText becomes ",".
            default:
            {
                commentText = commentArray;
                break;
            }

        }
    }

    public void setResponseDate(Date responseDate)
    {
        this.responseDate = responseDate;
    }

    /**
     * An end tag takes whatever text event came last. For an element with children, that is any
     * text after its last child, not the child's value. Tag names are matched case-sensitively in
     * lowercase. Unknown tags are skipped, and a repeated tag overwrites the earlier value.
     */
    void parseXml(XmlPullParser parser) throws IOException, XmlPullParserException {

        int eventType = parser.getEventType();
        String value = null;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            // The pull parser gives no name for text events, so the name is only switched on
            // inside the END_TAG branch.
            String tag = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // Reset on each start tag so that an empty element yields "" rather than the
                    // previous element's text.
                    value = "";
                    break;
                case XmlPullParser.TEXT:
                    value = parser.getText();
                    break;
                case XmlPullParser.END_TAG:
                    switch (tag) {
                        case "resultdescription":
                            setResultDescription(value);
                            break;
                        case "transid":
                            setTransactionId(value);
                            break;
                        // One balance value fills the wallet, balance-after and account balance
                        // fields.
                        case "walletbalance":
                            setWalletBalance(value);
                            setBalanceAfter(value);
                            setAccountBalance(value);
                            break;
                        case "servicetax":
                            setServiceTax(value);
                            break;
                        case "kickbackenable":
                            setKickbackEnable(value);
                            break;
                        case "kickback":
                            setKickback(value);
                            break;
                        // "kickback" and "kickvalue" write the same field, so whichever closes
                        // later wins.
                        case "kickvalue":
                            setKickback(value);
                            break;
                        case "fee":
                            setFee(value);
                            break;
                        case "agentname":
                            setAgentName(value);
                            break;
                        case "destination":
                            setDestination(value);
                            break;
                        case "responsetype":
                            setResponseType(value);
                            break;
                        // The raw string is kept even if date parsing fails. In that case
                        // responseDate keeps its previous value.
                        case "responsects":
                            setResponseTimestamp(value);
                            try {
                                setResponseDate(new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.ENGLISH).parse(value));
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            break;
                        case "agentcode":
                            setAgentCode(value);
                            break;
                        case "prewalletbalance":
                            setPreWalletBalance(value);
                            break;
                        case "amount":
                            setAmount(value);
                            break;
                        case "resultcode":
                            setResultCode(value);
                            break;
                        case "acctranstype":
                            setAccountTransType(value);
                            break;
                        // "Paid[note][a,b,C,S,2]" splits into three parts. That gives comments
                        // "Paid" and subComment "note", and the list "a,b,C,S,2" yields
                        // commentText "a,b", commentCode "C", commentStatus "S" and commentCount
                        // "2". "Paid[a,b]" gives comments "Paid" and commentText "a,b". "abc["
                        // splits to one part and is parsed only as a list. Four or more parts
                        // store nothing. An empty element leaves the comments untouched.
                        case "comments":
                            if (!value.equals("")) {
                                if (value.contains("[")) {
                                    String[] temp = value.split("\\[");
                                    switch (temp.length) {
                                        case 1: {
                                            String commentList = temp[0].replace("[", "").replace("]", "");
                                            parseCommentList(commentList);
                                            break;
                                        }
                                        case 2: {
                                            String commentList = temp[1].replace("[", "").replace("]", "");
                                            parseCommentList(commentList);
                                            setComments(temp[0]);
                                            break;
                                        }
                                        case 3: {
                                            String commentList = temp[2].replace("[", "").replace("]", "");
                                            String subComment = temp[1].replace("]", "");
                                            setSubComment(subComment);
                                            parseCommentList(commentList);
                                            setComments(temp[0]);
                                            break;
                                        }
                                    }
                                } else {
                                    setComments(value);
                                }
                            }
                            break;
                        case "operator":
                            // A value containing "MECTEL" is ignored, and the operator keeps its
                            // previous value.
                            if (!value.contains("MECTEL"))
                                setOperator(value);
                            break;
                        case "kickinfo":
                            setKickInfo(value);
                            break;
                        case "loyaltypoints":
                            setLoyaltyPoints(value);
                            break;
                        case "merchantname":
                            setMerchantName(value);
                            // falls through: the merchant name also sets the merchant
                        case "merchant":
                            setMerchant(value);
                            break;
                        case "shopname":
                            setShopName(value);
                            break;
                        case "points":
                            setPoints(value);
                            break;
                        case "merpreearnedpoints":
                            setMerPreEarnedPoints(value);
                            break;
                        case "merearnedpoints":
                            setMerEarnedPoints(value);
                            break;
                    }
                    break;
            }
            // Moves to the next event. The loop ends once the parser reports the end of the
            // document.
            eventType = parser.next();
        }
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setLoyaltyPoints(String loyaltyPoints) {
        this.loyaltyPoints = loyaltyPoints;
    }

    public String getResponseTimestamp() {
        return responseTimestamp;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    @Override
    public int compareTo(Object tr) {
        // An argument of any other type throws ClassCastException.
        TransactionResponse transactionResponse = (TransactionResponse) tr;
        return compareDate(transactionResponse);
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setResultDescription(String resultDescription) {
        this.resultDescription = resultDescription;
    }

    public void setTransactionId(String transactionId) {
        // This setter is the only one that trims its value, and it maps null to "".
        this.transactionId = transactionId == null ? "" : transactionId.trim();
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setServiceTax(String serviceTax) {
        this.serviceTax = serviceTax;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setResponseType(String responseType) {
        this.responseType = responseType;
    }

    public void setResponseTimestamp(String responseTimestamp) {
        this.responseTimestamp = responseTimestamp;
    }

    public void setAgentCode(String agentCode) {
        this.agentCode = agentCode;
    }

    public void setPreWalletBalance(String preWalletBalance) {
        this.preWalletBalance = preWalletBalance;
    }

    public void setWalletBalance(String walletBalance) {
        this.walletBalance = walletBalance;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
    public void setAccountTransType(String accountTransType) {
        this.accountTransType = accountTransType;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setKickInfo(String kickInfo) {
        this.kickInfo = kickInfo;
    }

    public void setKickbackEnable(String kickbackEnable) {
        this.kickbackEnable = kickbackEnable;
    }

    public void setSubComment(String subComment) {
        this.subComment = subComment;
    }

    public void setBalanceAfter(String balanceAfter) {
        this.balanceAfter = balanceAfter;
    }

    public void setKickback(String kickback) {
        this.kickback = kickback;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
}
