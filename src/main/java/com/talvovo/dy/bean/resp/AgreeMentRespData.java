/*
 * Receives the list of agreements from the server, one AgreementList entry per document type.
 */
package com.talvovo.dy.bean.resp;

import java.util.List;

/**
 * Agreement versions: type "1" user agreement, "2" privacy, "4" disclaimer.
 */
public class AgreeMentRespData {
    /**
     * Null, not empty, when the reply has no list, so callers must check before iterating.
     */
    private List<AgreementList> agreementList;

    public List<AgreementList> getAgreementList() {
        return agreementList;
    }

    public void setAgreementList(List<AgreementList> agreementList) {
        this.agreementList = agreementList;
    }
    /**
     * One agreement: a type string, an int code and a link; the fields keep snake_case, so the
     * setters are setAgreement_code and setAgreement_link and a bean binder looks for keys of
     * those names.
     */
    public static class AgreementList {
        private String type;
        /**
         * Primitive int, so a reply without a code leaves 0.
         */
        private int agreement_code;
        private String agreement_link;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getAgreement_code() {
            return agreement_code;
        }

        public void setAgreement_code(int agreement_code) {
            this.agreement_code = agreement_code;
        }

        public String getAgreement_link() {
            return agreement_link;
        }

        public void setAgreement_link(String agreement_link) {
            this.agreement_link = agreement_link;
        }
    }
}
