package io.pridevia.pridevia.pricing;

import java.util.List;

/**
 * One poll of a quick pricing request: "initial" while the server is still computing, then the
 * priced programs in content.
 */
public class QuickPricingResponse {
    private String status;
    private List<ContentItem> content;

    public String getStatus() {
        return status;
    }

    public List<ContentItem> getContent() {
        return content;
    }
}
