/*
 * Pairs a question code with its security answer as two plain Strings, both null until set.
 */
package com.belmeto.sdk.models.screen.okdollaruserprofile;

import java.io.Serializable;

public class QuestionCode implements Serializable {
    private static final long serialVersionUID = 0L;
    private String QuestionCode,SecurityAnswer;

    public String getQuestionCode() {
        return QuestionCode;
    }

    public String getSecurityAnswer() {
        return SecurityAnswer;
    }

    public void setQuestionCode(String questionCode) {
        // The field QuestionCode has the same name as the class; this assignment targets the
        // field, set from the lowercase parameter.
        QuestionCode = questionCode;
    }

    public void setSecurityAnswer(String securityAnswer) {
        SecurityAnswer = securityAnswer;
    }
}
