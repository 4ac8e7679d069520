// Stand-in for the benefits service (see BenefitsStandIn): the participant and pay-provider paths,
// doing their work on the participant's in-memory state.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The participant paths: accounts, transactions, contributions, expenses, receipts, claims,
 * cards, profile, dependants and messages, and the pay providers.
 */
class ParticipantPaths {

    private static final String PREFIX = "/ServiceProvider/services/participant/";
    private static final DateTimeFormatter US_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    private static final Pattern JSON_DATE = Pattern.compile("/Date\\((-?\\d+)\\)/");

    private final BenefitsStandIn standIn;

    ParticipantPaths(BenefitsStandIn standIn) {
        this.standIn = standIn;
    }

    String route(BenefitsStandIn.Call call, JsonObject user) {
        JsonObject claims = user.getAsJsonObject("claims");
        String claimsPath = claims.get("TpaId").getAsString() + "/" + claims.get("EmployerId").getAsString() + "/"
                + claims.get("EmployeeId").getAsString();
        String rest = call.path.substring(PREFIX.length());
        int at = rest.indexOf("/" + claimsPath);
        if (at < 0) {
            throw BenefitsStandIn.Refusal.coded(403, "403", "The claims path names another participant");
        }
        String resource = rest.substring(0, at);
        String extra = rest.substring(at + claimsPath.length() + 1).replaceAll("^/|/$", "");
        String key = call.method + " " + resource;
        switch (key) {
            case "GET accounts/summary":
                return summary(user, call.query.get("planyear")).toString();
            case "GET accounts/details":
                return accountDetails(user, call).toString();
            case "GET accounts/hsasummary":
                return hsaSummary(user, call).toString();
            case "GET accounts/hsainvestments":
                return hsaInvestments(user, call).toString();
            case "GET transactions/recent":
                account(user, intParam(call, "flexaccountkey"));
                return recent(user, intParam(call, "flexaccountkey"), intParam(call, "recordcount")).toString();
            case "GET transactions/detailsex":
                return transaction(user, call).toString();
            case "PUT receipts/pos":
                return attach(user, transaction(user, call).getAsJsonArray("ReceiptsInfo"), call.json().getAsJsonObject()).toString();
            case "GET hsa/contributions":
                return contributions(user, intParam(call, "flexaccountkey")).toString();
            case "POST hsa/contributions":
            case "PUT hsa/contributions":
                return saveContribution(user, call).toString();
            case "GET hsa/contributions/earliestdate":
                return earliestDate(user, call).toString();
            case "GET hsa/contributions/withdrawldate":
                return withdrawalDate(user, call).toString();
            case "GET expenses":
                return expenses(user, intParam(call, "dateFilter")).toString();
            case "POST expenses":
            case "PUT expenses":
                return saveExpense(user, call).toString();
            case "DELETE expenses":
                list(user, "expenses").remove(expense(user, call));
                return "";
            case "GET expenses/details":
                return expense(user, call).toString();
            case "POST receipts/expense":
                expense(user, call).addProperty("FileKey", storeReceipt(user, call.json().getAsJsonObject()));
                return "";
            case "DELETE receipts/expense":
                expense(user, call).addProperty("FileKey", -1);
                return "";
            case "GET receipts":
                return find(list(user, "receipts"), "FileKey", call.query.get("filekey"), "Receipt").toString();
            case "GET claims":
                return list(user, "claimsList").toString();
            case "GET claims/claimentrytemplate":
                return template(user).toString();
            case "POST claims":
                return submitClaims(user, call.json().getAsJsonObject()).toString();
            case "PUT receipts/submitted":
                JsonObject claim = find(list(user, "claimsList"), "ClaimKey", call.query.get("claimkey"), "Claim");
                return attach(user, claim.getAsJsonArray("Receipts"), call.json().getAsJsonObject()).toString();
            case "GET cards/summary":
                return BenefitsStandIn.without(list(user, "cards"), "Pin").toString();
            case "GET cards/details":
                return BenefitsStandIn.without(card(user, call), "Pin").toString();
            case "GET cards/pin":
                JsonObject pin = card(user, call).deepCopy();
                pin.keySet().retainAll(java.util.Arrays.asList("CardProxyNumber", "Pin"));
                return pin.toString();
            case "PUT cards/status":
                return cardStatus(user, call).toString();
            case "POST cards/new":
                return newCard(user, call.query.get("dep")).toString();
            case "GET employee":
                return user.getAsJsonObject("profile").toString();
            case "PUT employee":
                return merge(user.getAsJsonObject("profile"), call.json().getAsJsonObject()).toString();
            case "GET dependent":
                return extra.isEmpty() ? dependants(user).toString()
                        : find(list(user, "dependents"), "DependentID", extra, "Dependant").toString();
            case "PUT dependent":
                return merge(find(list(user, "dependents"), "DependentID", extra, "Dependant"), call.json().getAsJsonObject()).toString();
            case "GET communications/items":
                return BenefitsStandIn.without(list(user, "messages"), "Body").toString();
            case "GET communications/message":
                return find(list(user, "messages"), "MessageId", call.query.get("id"), "Message").toString();
            default:
                throw BenefitsStandIn.Refusal.coded(404, "404", "No such path: " + call.path);
        }
    }

    String payProvider(BenefitsStandIn.Call call, JsonObject user) {
        String rest = call.path.substring("/ServiceProvider/services/payprovider/".length());
        JsonArray providers = standIn.state.getAsJsonArray("providers");
        if (rest.equals("save")) {
            JsonObject provider = call.json().getAsJsonObject();
            if (!provider.has("ProviderId") || !provider.has("Name")) {
                throw BenefitsStandIn.Refusal.badRequest("A provider needs its ProviderId and Name");
            }
            for (JsonElement each : providers) {
                if (each.getAsJsonObject().get("ProviderId").equals(provider.get("ProviderId"))) {
                    return merge(each.getAsJsonObject(), provider).toString();
                }
            }
            providers.add(provider);
            return provider.toString();
        }
        String tpa = rest.substring(rest.lastIndexOf('/') + 1);
        if (!tpa.equals(user.getAsJsonObject("claims").get("TpaId").getAsString())) {
            throw BenefitsStandIn.Refusal.coded(403, "403", "The claims path names another participant");
        }
        if (rest.startsWith("getnewproviderid/")) {
            int issued = standIn.state.has("issuedProviderIds") ? standIn.state.get("issuedProviderIds").getAsInt() + 1 : 1;
            standIn.state.addProperty("issuedProviderIds", issued);
            JsonObject id = new JsonObject();
            id.addProperty("ProviderId", "PP" + (1000 + issued));
            return id.toString();
        }
        JsonObject search = call.json().getAsJsonObject();
        String text = search.get("SearchText").getAsString().toLowerCase();
        int size = search.get("PageSize").getAsInt();
        int skip = (search.get("PageNumber").getAsInt() - 1) * size;
        JsonArray found = new JsonArray();
        for (JsonElement each : providers) {
            if (each.getAsJsonObject().get("Name").getAsString().toLowerCase().contains(text) && skip-- <= 0
                    && found.size() < size) {
                found.add(each);
            }
        }
        return found.toString();
    }

    // ---- accounts and transactions

    private JsonArray summary(JsonObject user, String planYear) {
        JsonArray accounts = new JsonArray();
        for (JsonElement each : list(user, "accounts")) {
            JsonObject account = each.getAsJsonObject();
            String year = account.get("PlanYear").getAsString();
            if ("all".equals(planYear) || year.equals(planYear) || year.equals("any")) {
                accounts.add(withFields(account));
            }
        }
        return accounts;
    }

    private static JsonObject withFields(JsonObject account) {
        JsonObject shown = BenefitsStandIn.without(account, "Funds");
        JsonArray fields = new JsonArray();
        fields.add(field("Balance", account.get("Balance").getAsString()));
        fields.add(field("Payments", account.get("Payments").getAsString()));
        if (account.has("SubmitClaimsLastDate")) {
            fields.add(field("Submit claims by", account.get("SubmitClaimsLastDate").getAsString()));
        }
        shown.add("DisplayableFields", fields);
        return shown;
    }

    private static JsonObject field(String label, String value) {
        JsonObject field = new JsonObject();
        field.addProperty("Label", label);
        field.addProperty("Value", value);
        return field;
    }

    private JsonObject account(JsonObject user, int key) {
        return find(list(user, "accounts"), "FlexAccountKey", String.valueOf(key), "Account");
    }

    private JsonObject hsaAccount(JsonObject user, int key) {
        JsonObject account = account(user, key);
        if (!account.has("ProductPartnerId")) {
            throw BenefitsStandIn.Refusal.badRequest("Account " + key + " is not an HSA");
        }
        return account;
    }

    private JsonObject accountDetails(JsonObject user, BenefitsStandIn.Call call) {
        JsonObject account = account(user, intParam(call, "flexaccountkey"));
        if (account.get("AccountTypeOptions").getAsInt() != intParam(call, "accttypecode")) {
            throw BenefitsStandIn.Refusal.badRequest("Account " + intParam(call, "flexaccountkey") + " is not of type "
                    + intParam(call, "accttypecode"));
        }
        JsonObject details = withFields(account);
        details.add("RecentTransactions", recent(user, intParam(call, "flexaccountkey"), 5));
        return details;
    }

    private JsonObject hsaSummary(JsonObject user, BenefitsStandIn.Call call) {
        JsonObject account = hsaAccount(user, intParam(call, "flexaccountkey"));
        JsonObject summary = new JsonObject();
        summary.add("FlexAccountKey", account.get("FlexAccountKey"));
        summary.add("Balance", account.get("Balance"));
        summary.add("PortfolioBalance", account.get("PortfolioBalance"));
        summary.add("Contributions", contributions(user, account.get("FlexAccountKey").getAsInt()));
        summary.add("Transactions", recent(user, account.get("FlexAccountKey").getAsInt(), intParam(call, "recordcount")));
        return summary;
    }

    private JsonObject hsaInvestments(JsonObject user, BenefitsStandIn.Call call) {
        JsonObject account = hsaAccount(user, intParam(call, "flexaccountkey"));
        JsonArray funds = new JsonArray();
        double total = 0;
        for (JsonElement each : account.getAsJsonArray("Funds")) {
            JsonObject fund = each.getAsJsonObject().deepCopy();
            double value = fund.get("Shares").getAsDouble() * fund.get("Price").getAsDouble();
            fund.addProperty("Value", value);
            total += value;
            funds.add(fund);
        }
        JsonObject investments = new JsonObject();
        investments.add("FlexAccountKey", account.get("FlexAccountKey"));
        investments.add("Funds", funds);
        investments.addProperty("TotalValue", total);
        return investments;
    }

    private JsonArray recent(JsonObject user, int accountKey, int count) {
        JsonArray recent = new JsonArray();
        for (JsonElement each : list(user, "transactions")) {
            if (each.getAsJsonObject().get("FlexAccountKey").getAsInt() == accountKey && recent.size() < count) {
                recent.add(each);
            }
        }
        return recent;
    }

    private JsonObject transaction(JsonObject user, BenefitsStandIn.Call call) {
        for (JsonElement each : list(user, "transactions")) {
            JsonObject t = each.getAsJsonObject();
            if (t.get("TransactionId").getAsString().equals(call.query.get("transactionid"))
                    && t.get("SettlementDate").getAsString().equals(call.query.get("setldate"))
                    && t.get("SeqNumber").getAsString().equals(call.query.get("seqnum"))) {
                return t;
            }
        }
        throw BenefitsStandIn.Refusal.badRequest("Transaction " + call.query.get("transactionid") + " not found");
    }

    // ---- HSA contributions

    private JsonArray contributions(JsonObject user, int accountKey) {
        hsaAccount(user, accountKey);
        JsonArray found = new JsonArray();
        for (JsonElement each : list(user, "contributions")) {
            if (each.getAsJsonObject().get("FlexAcctKey").getAsInt() == accountKey) {
                found.add(each);
            }
        }
        return found;
    }

    private JsonObject saveContribution(JsonObject user, BenefitsStandIn.Call call) {
        JsonObject given = call.json().getAsJsonObject();
        hsaAccount(user, given.get("FlexAcctKey").getAsInt());
        if (!given.has("DepositAmtTotal") || given.get("DepositAmtTotal").getAsDouble() <= 0) {
            throw BenefitsStandIn.Refusal.badRequest("A contribution needs an amount");
        }
        JsonArray contributions = list(user, "contributions");
        if (call.method.equals("PUT")) {
            return merge(find(contributions, "PendingContributionKey", given.get("PendingContributionKey").getAsString(),
                    "Contribution"), given);
        }
        int key = nextKey(contributions, "PendingContributionKey");
        given.addProperty("PendingContributionKey", key);
        given.addProperty("ConfirmationNumber", "C-" + key);
        given.addProperty("PendingContribStatusEnumeration", 1);
        contributions.add(given);
        return given;
    }

    /** The later of the account's start and 1 January of the year contributed for. */
    private JsonObject earliestDate(JsonObject user, BenefitsStandIn.Call call) {
        JsonObject account = hsaAccount(user, intParam(call, "flexaccountkey"));
        int year = LocalDate.now().getYear() - (Boolean.parseBoolean(call.query.get("prioryear")) ? 1 : 0);
        LocalDate earliest = LocalDate.of(year, 1, 1);
        LocalDate start = LocalDate.parse(account.get("EffectiveDate").getAsString(), US_DATE);
        JsonObject answer = new JsonObject();
        answer.addProperty("EarliestDate", (start.isAfter(earliest) ? start : earliest).format(US_DATE));
        return answer;
    }

    /** Three business days after the contribution date; prior-year money must be out by 15 April. */
    private JsonObject withdrawalDate(JsonObject user, BenefitsStandIn.Call call) {
        hsaAccount(user, intParam(call, "flexaccountkey"));
        LocalDate date = LocalDate.parse(call.query.get("contributiondate"), US_DATE);
        for (int days = 0; days < 3; ) {
            date = date.plusDays(1);
            if (date.getDayOfWeek() != DayOfWeek.SATURDAY && date.getDayOfWeek() != DayOfWeek.SUNDAY) {
                days++;
            }
        }
        LocalDate deadline = LocalDate.of(LocalDate.now().getYear(), 4, 15);
        if (Boolean.parseBoolean(call.query.get("prioryear")) && date.isAfter(deadline)) {
            throw BenefitsStandIn.Refusal.badRequest("Prior-year contributions must be withdrawn by " + deadline.format(US_DATE));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("WithdrawalDate", date.format(US_DATE));
        return answer;
    }

    // ---- expenses and receipts

    /** dateFilter 0, 1 and 2: served within the last 30, 90 and 365 days; 3: all. */
    private JsonObject expenses(JsonObject user, int dateFilter) {
        long days = dateFilter == 0 ? 30 : dateFilter == 1 ? 90 : dateFilter == 2 ? 365 : Long.MAX_VALUE / 86_400_000L;
        long since = System.currentTimeMillis() - days * 86_400_000L;
        JsonArray listed = new JsonArray();
        double billed = 0;
        double reimbursable = 0;
        for (JsonElement each : list(user, "expenses")) {
            JsonObject e = each.getAsJsonObject();
            if (millis(e.get("ServiceStartDte")) >= since) {
                listed.add(e);
                billed += e.get("BilledAmt").getAsDouble();
                double allowed = e.get("InsAmtAllowed").getAsDouble();
                double balance = (allowed > 0 ? allowed : e.get("BilledAmt").getAsDouble()) - e.get("InsAmtPaid").getAsDouble()
                        - e.get("EmpePaidAmt").getAsDouble() - e.get("TotalReimbAmt").getAsDouble();
                reimbursable += Math.max(0, balance);
            }
        }
        JsonArray labels = new JsonArray();
        labels.add(labelAmount("Billed", billed, "Billed by providers"));
        labels.add(labelAmount("Reimbursable", reimbursable, "Left to reimburse"));
        JsonObject answer = new JsonObject();
        answer.add("labelAmounts", labels);
        answer.add("participantExpenses", listed);
        return answer;
    }

    private static JsonObject labelAmount(String label, double amount, String description) {
        JsonObject labelAmount = new JsonObject();
        labelAmount.addProperty("Label", label);
        labelAmount.addProperty("Amount", Math.round(amount * 100) / 100.0);
        labelAmount.addProperty("Description", description);
        return labelAmount;
    }

    private static long millis(JsonElement jsonDate) {
        Matcher matcher = JSON_DATE.matcher(jsonDate == null ? "" : jsonDate.getAsString());
        if (!matcher.matches()) {
            throw BenefitsStandIn.Refusal.badRequest("Not a date: " + jsonDate);
        }
        return Long.parseLong(matcher.group(1));
    }

    private JsonObject saveExpense(JsonObject user, BenefitsStandIn.Call call) {
        JsonObject given = call.json().getAsJsonObject();
        if (!given.has("ServiceStartDte") || !given.has("BilledAmt") || given.get("BilledAmt").getAsDouble() <= 0) {
            throw BenefitsStandIn.Refusal.badRequest("An expense needs a service date and a billed amount");
        }
        millis(given.get("ServiceStartDte"));
        given.remove("receipt");
        JsonArray expenses = list(user, "expenses");
        if (call.method.equals("PUT")) {
            JsonObject stored = find(expenses, "ExpenseKey", given.get("ExpenseKey").getAsString(), "Expense");
            given.add("OriginCde", stored.get("OriginCde"));
            given.add("FileKey", stored.get("FileKey"));
            return merge(stored, given);
        }
        given.addProperty("ExpenseKey", nextKey(expenses, "ExpenseKey"));
        given.addProperty("OriginCde", 56);
        given.addProperty("FileKey", -1);
        given.add("TpaId", user.getAsJsonObject("claims").get("TpaId"));
        expenses.add(given);
        return given;
    }

    private JsonObject expense(JsonObject user, BenefitsStandIn.Call call) {
        JsonObject expense = find(list(user, "expenses"), "ExpenseKey", call.query.get("expKey"), "Expense");
        if (!expense.get("OriginCde").getAsString().equals(call.query.get("org"))) {
            throw BenefitsStandIn.Refusal.badRequest("Expense " + call.query.get("expKey") + " has another origin");
        }
        return expense;
    }

    /** Keeps a receipt {FileFormat, FileName, ContentLength, Base64} under a new FileKey. */
    private int storeReceipt(JsonObject user, JsonObject receipt) {
        String base64 = receipt.has("Base64") ? receipt.get("Base64").getAsString() : "";
        if (base64.isEmpty() || !receipt.has("ContentLength") || receipt.get("ContentLength").getAsInt() != base64.length()) {
            throw BenefitsStandIn.Refusal.badRequest("The receipt is empty or incomplete");
        }
        Base64.getDecoder().decode(base64);
        JsonArray receipts = list(user, "receipts");
        int key = nextKey(receipts, "FileKey");
        JsonObject stored = receipt.deepCopy();
        stored.addProperty("FileKey", key);
        stored.addProperty("UploadDate", LocalDate.now().format(US_DATE));
        receipts.add(stored);
        return key;
    }

    /** Stores the receipt and lists it, without its content, in receiptsInfo. */
    private JsonObject attach(JsonObject user, JsonArray receiptsInfo, JsonObject receipt) {
        JsonObject info = new JsonObject();
        info.addProperty("FileKey", storeReceipt(user, receipt));
        info.add("FileName", receipt.get("FileName"));
        receiptsInfo.add(info);
        return info;
    }

    // ---- claims

    private JsonArray claimAccounts(JsonObject user) {
        JsonArray accounts = new JsonArray();
        for (JsonElement each : list(user, "accounts")) {
            JsonObject account = each.getAsJsonObject();
            int type = account.get("AccountTypeOptions").getAsInt();
            if (type == 1 || type == 2) {
                JsonObject entry = new JsonObject();
                entry.add("FlexAccountKey", account.get("FlexAccountKey"));
                entry.add("AccountTypeOptions", account.get("AccountTypeOptions"));
                entry.add("AccountType", account.get("AccountType"));
                accounts.add(entry);
            }
        }
        return accounts;
    }

    private JsonObject template(JsonObject user) {
        StringBuilder codes = new StringBuilder("(");
        for (JsonElement code : list(user, "serviceCategoryCodes")) {
            codes.append(codes.length() > 1 ? "," : "").append(code);
        }
        JsonObject template = new JsonObject();
        template.add("AccountsInfo", claimAccounts(user));
        template.add("Claimants", list(user, "claimants"));
        template.add("ReimbursementMethod", list(user, "reimbursementMethods"));
        template.addProperty("ServiceCategoryCodes", codes.append(")").toString());
        return template;
    }

    private JsonArray submitClaims(JsonObject user, JsonObject body) {
        JsonArray claims = list(user, "claimsList");
        JsonArray keys = new JsonArray();
        for (JsonElement each : body.getAsJsonArray("Claims")) {
            JsonObject claim = each.getAsJsonObject().deepCopy();
            boolean held = false;
            for (JsonElement account : claimAccounts(user)) {
                held |= account.getAsJsonObject().get("FlexAccountKey").equals(claim.get("FlexAccountKey"));
            }
            if (!held) {
                throw BenefitsStandIn.Refusal.badRequest("Account " + claim.get("FlexAccountKey") + " is not held by this participant");
            }
            int key = nextKey(claims, "ClaimKey");
            claim.addProperty("ClaimKey", key);
            claim.addProperty("Status", "Submitted");
            JsonArray receipts = new JsonArray();
            if (claim.has("Receipt")) {
                attach(user, receipts, claim.remove("Receipt").getAsJsonObject());
            }
            claim.add("Receipts", receipts);
            claims.add(claim);
            JsonObject answer = new JsonObject();
            answer.addProperty("ClaimKey", key);
            keys.add(answer);
        }
        return keys;
    }

    // ---- cards

    private JsonObject card(JsonObject user, BenefitsStandIn.Call call) {
        return find(list(user, "cards"), "CardProxyNumber", call.query.get("card"), "Card");
    }

    private JsonObject cardStatus(JsonObject user, BenefitsStandIn.Call call) {
        if (!"5".equals(call.query.get("status"))) {
            throw BenefitsStandIn.Refusal.badRequest("Only status 5, lost or stolen, can be reported");
        }
        JsonObject card = card(user, call);
        card.addProperty("CardStatusCode", 5);
        card.addProperty("CardStatusDescription", "Lost/Stolen");
        return BenefitsStandIn.without(card, "Pin");
    }

    private JsonObject newCard(JsonObject user, String dependentId) {
        JsonArray cards = list(user, "cards");
        JsonObject old = find(cards, "DependentID", dependentId, "Card of dependant");
        JsonObject card = old.deepCopy();
        int proxy = nextKey(cards, "CardProxyNumber");
        card.addProperty("CardProxyNumber", String.valueOf(proxy));
        card.addProperty("CardLast4Digits", String.format("%04d", proxy * 7919L % 10000));
        card.addProperty("Pin", String.format("%04d", proxy * 104729L % 10000));
        card.addProperty("CardStatusCode", 1);
        card.addProperty("CardStatusDescription", "Active");
        cards.add(card);
        return BenefitsStandIn.without(card, "Pin");
    }

    // ---- profile and dependants

    private JsonArray dependants(JsonObject user) {
        JsonArray dependants = new JsonArray();
        for (JsonElement each : list(user, "dependents")) {
            JsonObject details = each.getAsJsonObject();
            JsonObject dependant = new JsonObject();
            dependant.add("DepId", details.get("DependentID"));
            dependant.add("FirstName", details.get("FirstName"));
            dependant.add("LastName", details.get("LastName"));
            dependant.add("Relationship", details.get("Relationship"));
            dependants.add(dependant);
        }
        return dependants;
    }

    // ---- shared

    private static JsonArray list(JsonObject user, String name) {
        if (!user.has(name)) {
            user.add(name, new JsonArray());
        }
        return user.getAsJsonArray(name);
    }

    /** The entry whose key reads as value; a refusal naming what when none does. */
    private static JsonObject find(JsonArray entries, String key, String value, String what) {
        for (JsonElement each : entries) {
            JsonElement held = each.getAsJsonObject().get(key);
            if (held != null && held.getAsString().equals(value)) {
                return each.getAsJsonObject();
            }
        }
        throw BenefitsStandIn.Refusal.badRequest(what + " " + value + " is not held by this participant");
    }

    /** One more than the largest number under key (a number, or digits after a prefix). */
    private static int nextKey(JsonArray entries, String key) {
        int max = 0;
        for (JsonElement each : entries) {
            String value = each.getAsJsonObject().get(key).getAsString().replaceAll("\\D", "");
            max = Math.max(max, value.isEmpty() ? 0 : Integer.parseInt(value));
        }
        return max + 1;
    }

    private static JsonObject merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> entry : from.entrySet()) {
            into.add(entry.getKey(), entry.getValue());
        }
        return into;
    }

    private static int intParam(BenefitsStandIn.Call call, String name) {
        String value = call.query.get(name);
        if (value == null) {
            throw BenefitsStandIn.Refusal.badRequest("Missing " + name);
        }
        return Integer.parseInt(value);
    }
}
