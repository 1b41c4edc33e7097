/*
 * Reads the posted application through helpers that turn a missing or mistyped field into an empty
 * object, an empty array, 0 or null, so a sparse request still prices instead of throwing. content
 * then walks every product type against every loan term; a combination that fails a check gets all
 * its failures joined by newlines and goes to the ineligible list. A combination that passes gets
 * one adjusted rate, which program expands into three point options, each with its own payment,
 * fee breakdown and an APR found by bisection over 0 to 100 percent. Nothing is kept between
 * calls.
 */
package io.pridevia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Quick pricing of the stand-in server (it stands in for the app's pricing backend): prices each
 * posted product type and loan term from the loan amount, the FICO score, the loan-to-value ratio
 * and the property use, and answers the programs (three rate options each, the no-points one
 * flagged best) and the ineligible ones with their reasons, in the JSON shape of the app's
 * pricing models (QuickPricingResponse.content).
 */
public final class QuickPricingEngine {

    /** id, label, 30-year base rate, minimum FICO, maximum LTV %, minimum and maximum loan, primary residence only. */
    private static final Object[][] PRODUCTS = {
            {"conventional", "Conventional", 6.500, 620, 97.0, 0, 766_550, false},
            {"fha", "FHA", 6.250, 580, 96.5, 0, 498_257, true},
            {"va", "VA", 6.000, 580, 100.0, 0, 1_500_000, true},
            {"usda", "USDA", 6.125, 640, 100.0, 0, 400_000, true},
            {"jumbo", "Jumbo", 6.875, 700, 90.0, 766_551, 3_000_000, false},
    };
    private static final Pattern TERM = Pattern.compile("(\\d+)yr_(fixed|arm)");
    private static final double[] POINTS = {1.0, 0.0, -0.5};
    private static final double[] POINT_RATE_STEP = {-0.25, 0.0, 0.25};

    private QuickPricingEngine() {
    }

    public static JsonArray content(JsonObject loanApplication) {
        JsonObject borrower = object(loanApplication, "borrowerInformation");
        JsonObject loan = object(loanApplication, "loanInformation");
        JsonObject property = object(loanApplication, "subjectProperty");
        int fico = integer(borrower, "fico");
        double amount = integer(loan, "baseLoanAmount");
        int price = integer(property, "salesPrice");
        double ltv = price > 0 ? 100 * amount / price : 100;
        boolean interestOnly = loan.has("interestOnly") && loan.get("interestOnly").getAsBoolean();
        String use = string(object(property, "propertyDetails"), "propertyUse");

        JsonArray programs = new JsonArray();
        JsonArray ineligible = new JsonArray();
        for (JsonElement typeId : array(loanApplication, "productTypes")) {
            Object[] product = product(typeId.getAsString());
            for (JsonElement termId : array(loan, "loanTerms")) {
                Matcher term = TERM.matcher(termId.getAsString());
                String name = (product == null ? typeId.getAsString() : product[1]) + " "
                        + (term.matches() ? term.group(1) + " Year " + (term.group(2).equals("arm") ? "ARM" : "Fixed") : termId.getAsString());
                String reasons = product == null ? "Unknown product type" : !term.matches() ? "Unknown loan term"
                        : reasons(product, fico, amount, ltv, use);
                if (!reasons.isEmpty()) {
                    JsonObject item = new JsonObject();
                    item.addProperty("title", name);
                    item.addProperty("reasons", reasons);
                    ineligible.add(item);
                    continue;
                }
                int years = Integer.parseInt(term.group(1));
                boolean arm = term.group(2).equals("arm");
                double rate = (double) product[2] + termAdjustment(arm ? 30 : years) - (arm ? 0.5 : 0)
                        + ficoAdjustment(fico) + (ltv > 90 ? 0.25 : ltv > 80 ? 0.125 : 0)
                        + ("Second Home".equals(use) ? 0.25 : "Investment Property".equals(use) ? 0.75 : 0)
                        + (interestOnly ? 0.25 : 0);
                for (int i = 0; i < POINTS.length; i++) {
                    programs.add(program(name, (String) product[0], rate + POINT_RATE_STEP[i], POINTS[i], i == 1,
                            amount, price, ltv, arm ? 30 : years, interestOnly));
                }
            }
        }
        JsonObject details = new JsonObject();
        details.add("programs", programs);
        details.add("ineligiblePrograms", ineligible);
        JsonObject item = new JsonObject();
        item.add("details", details);
        JsonArray content = new JsonArray();
        content.add(item);
        return content;
    }

    private static String reasons(Object[] product, int fico, double amount, double ltv, String use) {
        StringBuilder reasons = new StringBuilder();
        if (fico < (int) product[3]) {
            line(reasons, "FICO " + fico + " is below the minimum of " + product[3]);
        }
        if (amount <= 0) {
            line(reasons, "No loan amount");
        } else if (amount < (int) product[5]) {
            line(reasons, "Loan amount $" + money(amount) + " is below the minimum of $" + money((int) product[5]));
        } else if (amount > (int) product[6]) {
            line(reasons, "Loan amount $" + money(amount) + " is above the limit of $" + money((int) product[6]));
        }
        if (ltv > (double) product[4]) {
            line(reasons, String.format(Locale.US, "LTV %.2f%% is above the maximum of %.2f%%", ltv, (double) product[4]));
        }
        if ((boolean) product[7] && use != null && !"Primary Residence".equals(use)) {
            line(reasons, "Only for a primary residence");
        }
        return reasons.toString();
    }

    private static JsonObject program(String name, String type, double rate, double points, boolean best,
                                      double amount, int price, double ltv, int years, boolean interestOnly) {
        int months = years * 12;
        double monthlyRate = rate / 1200;
        double payment = interestOnly ? amount * monthlyRate
                : amount * monthlyRate / (1 - Math.pow(1 + monthlyRate, -months));

        // Fees: the points and the program's upfront fee, then fixed third-party fees
        double pointsFee = amount * points / 100;
        double upfront = amount * (type.equals("fha") ? 1.75 : type.equals("va") ? 2.15 : type.equals("usda") ? 1.0 : 0) / 100;
        double origination = amount * 0.005;
        double prepaidInterest = amount * rate / 100 / 365 * 15;
        double insurance = price * 0.0035;
        double taxEscrow = price * 0.0125 / 12 * 3;
        JsonArray nonPrepaidFees = new JsonArray();
        nonPrepaidFees.add(fee("Origination fee", origination));
        nonPrepaidFees.add(fee(points >= 0 ? "Discount points" : "Lender credit", pointsFee));
        if (upfront > 0) {
            nonPrepaidFees.add(fee("Upfront guarantee fee", upfront));
        }
        nonPrepaidFees.add(fee("Appraisal", 650));
        nonPrepaidFees.add(fee("Credit report", 45));
        nonPrepaidFees.add(fee("Title and settlement", 1200 + amount * 0.001));
        nonPrepaidFees.add(fee("Recording", 125));
        JsonArray prepaidFees = new JsonArray();
        prepaidFees.add(fee("Prepaid interest (15 days)", prepaidInterest));
        prepaidFees.add(fee("Homeowners insurance (12 months)", insurance));
        prepaidFees.add(fee("Property tax escrow (3 months)", taxEscrow));
        double nonPrepaid = origination + pointsFee + upfront + 650 + 45 + 1200 + amount * 0.001 + 125;
        double prepaid = prepaidInterest + insurance + taxEscrow;
        double financeCharges = origination + pointsFee + upfront + prepaidInterest;

        JsonArray loanDetails = new JsonArray();
        loanDetails.add(line("Estimated Fees", money(nonPrepaid + prepaid), "money", null));
        loanDetails.add(line("Program", name, "text", null));
        loanDetails.add(line("Loan Amount", money(amount), "money", null));
        loanDetails.add(line("Interest Rate", String.format(Locale.US, "%.3f", rate), "percent", null));
        loanDetails.add(line("APR", String.format(Locale.US, "%.3f", apr(amount, financeCharges, payment, months, interestOnly)), "percent", null));
        loanDetails.add(line("Points", String.format(Locale.US, "%.3f", points), "text", null));
        loanDetails.add(line("Monthly Payment", money(payment), "money", null));
        loanDetails.add(line("LTV", String.format(Locale.US, "%.2f%%", ltv), "text", null));
        JsonArray fees = new JsonArray();
        fees.add(line("Prepaid Closing Cost", money(prepaid), "money", prepaidFees));
        fees.add(line("Non Prepaid Closing Cost", money(nonPrepaid), "money", nonPrepaidFees));
        JsonArray sections = new JsonArray();
        sections.add(section("Loan Details", loanDetails));
        sections.add(section("Estimated Fees", fees));

        JsonObject product = new JsonObject();
        product.add("sections", sections);
        product.addProperty("closingCost", money(nonPrepaid + prepaid));
        JsonObject program = new JsonObject();
        program.addProperty("name", name);
        program.addProperty("isBestProgram", best);
        program.addProperty("rate", String.format(Locale.US, "%.3f%%", rate));
        program.addProperty("monthlyPayment", "$" + money(payment));
        program.add("product", product);
        return program;
    }

    /** The annual rate at which the payments repay the loan less its finance charges (bisection). */
    private static double apr(double amount, double charges, double payment, int months, boolean interestOnly) {
        double low = 0, high = 100;
        for (int i = 0; i < 100; i++) {
            double r = (low + high) / 2 / 1200;
            double pv = payment * (1 - Math.pow(1 + r, -months)) / r + (interestOnly ? amount * Math.pow(1 + r, -months) : 0);
            if (pv > amount - charges) {
                low = (low + high) / 2;
            } else {
                high = (low + high) / 2;
            }
        }
        return (low + high) / 2;
    }

    private static double termAdjustment(int years) {
        return years >= 30 ? 0 : years >= 25 ? -0.125 : years >= 20 ? -0.25 : years >= 15 ? -0.625 : -0.75;
    }

    private static double ficoAdjustment(int fico) {
        return fico >= 760 ? -0.25 : fico >= 740 ? -0.125 : fico >= 720 ? 0 : fico >= 700 ? 0.125
                : fico >= 680 ? 0.25 : fico >= 660 ? 0.5 : fico >= 640 ? 0.75 : 1.0;
    }

    private static Object[] product(String id) {
        for (Object[] product : PRODUCTS) {
            if (product[0].equals(id)) {
                return product;
            }
        }
        return null;
    }

    private static JsonObject section(String title, JsonArray items) {
        JsonObject section = new JsonObject();
        section.addProperty("title", title);
        section.add("items", items);
        return section;
    }

    private static JsonObject line(String name, String value, String type, JsonArray details) {
        JsonObject item = new JsonObject();
        item.addProperty("name", name);
        item.addProperty("value", value);
        item.addProperty("type", type);
        if (details != null) {
            item.add("details", details);
        }
        return item;
    }

    private static JsonObject fee(String key, double value) {
        JsonObject fee = new JsonObject();
        fee.addProperty("key", key);
        fee.addProperty("value", (value < 0 ? "-$" : "$") + money(Math.abs(value)));
        return fee;
    }

    private static void line(StringBuilder text, String line) {
        text.append(text.length() == 0 ? "" : "\n").append(line);
    }

    private static String money(double value) {
        return new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    private static JsonObject object(JsonObject parent, String key) {
        return parent != null && parent.has(key) && parent.get(key).isJsonObject() ? parent.getAsJsonObject(key) : new JsonObject();
    }

    private static JsonArray array(JsonObject parent, String key) {
        return parent.has(key) && parent.get(key).isJsonArray() ? parent.getAsJsonArray(key) : new JsonArray();
    }

    private static int integer(JsonObject parent, String key) {
        return parent.has(key) && parent.get(key).isJsonPrimitive() ? parent.get(key).getAsInt() : 0;
    }

    private static String string(JsonObject parent, String key) {
        return parent.has(key) && parent.get(key).isJsonPrimitive() ? parent.get(key).getAsString() : null;
    }
}
