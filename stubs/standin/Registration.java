// Stand-in for the benefits service (see BenefitsStandIn): its registration and enrollment paths.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Registration: a user name is checked, an enrollee's data is looked up, a user is created for
 * that enrollee and enrolls security questions; the new user can then sign in.
 */
class Registration {

    /**
     * Dispatches a call by its path and returns a JSON string. The validate path Base64-decodes a
     * user name and checks its format and that no user has it. The userinfo path returns the
     * enrollee with that RegistrationId, without its claims. Create and enroll first pass the call
     * to handshakeSession. Create moves the enrollee matched by email from enrollees into
     * participants. Any other path replaces the user's security questions. Each failure throws a
     * bad-request Refusal.
     */
    static String route(BenefitsStandIn standIn, BenefitsStandIn.Call call) {
        String p = call.path;
        JsonObject answer = new JsonObject();
        if (p.equals("/ServiceProvider/registration/validateuser")) {
            String userName = new String(Base64.getDecoder().decode(call.body.trim()), StandardCharsets.UTF_8);
            checkAvailable(standIn, userName);
            answer.addProperty("IsValid", true);
        } else if (p.startsWith("/ServiceProvider/registration/userinfo/")) {
            String id = p.substring("/ServiceProvider/registration/userinfo/".length()).split("/")[0];
            answer = BenefitsStandIn.without(findEnrollee(standIn, "RegistrationId", id), "claims");
        } else if (p.equals("/ServiceProvider/registration/createuser")) {
            standIn.handshakeSession(call);
            JsonObject request = call.json().getAsJsonObject();
            JsonObject analyze = request.getAsJsonObject("AnalyzeRequest");
            String userName = analyze.get("CallerId").getAsString();
            String password = request.get("Password").getAsString();
            checkAvailable(standIn, userName);
            if (!BenefitsStandIn.hashOf(password).equals(analyze.get("HardwareId").getAsString())) {
                throw BenefitsStandIn.Refusal.badRequest("The device data does not belong to this password");
            }
            JsonObject enrollee = findEnrollee(standIn, "Email", request.get("Email").getAsString());
            standIn.state.getAsJsonArray("enrollees").remove(enrollee);
            standIn.state.getAsJsonArray("participants").add(newParticipant(userName, password, enrollee));
            answer.addProperty("UserId", userName);
        } else {
            standIn.handshakeSession(call);
            JsonObject request = call.json().getAsJsonObject();
            JsonObject user = standIn.findUser(request.get("UserId").getAsString());
            if (user == null) {
                throw BenefitsStandIn.Refusal.badRequest("Unknown user");
            }
            JsonArray questions = new JsonArray();
            for (JsonElement each : request.getAsJsonArray("ChallengeQs")) {
                JsonObject chosen = each.getAsJsonObject();
                JsonObject question = new JsonObject();
                question.add("QuestionId", chosen.get("QuestionId"));
                question.add("Content", chosen.get("QuestionId"));
                question.add("Answer", chosen.get("Answer"));
                questions.add(question);
            }
            user.add("questions", questions);
            answer.addProperty("Enrolled", true);
        }
        return answer.toString();
    }

    private static void checkAvailable(BenefitsStandIn standIn, String userName) {
        if (!userName.matches("[a-zA-Z0-9_.\\-@]{6,16}")) {
            throw BenefitsStandIn.Refusal.badRequest("A user name has 6 to 16 letters, digits or _.-@");
        }
        if (standIn.findUser(userName) != null) {
            throw BenefitsStandIn.Refusal.badRequest("The user name is already taken");
        }
    }

    private static JsonObject findEnrollee(BenefitsStandIn standIn, String key, String value) {
        for (JsonElement each : standIn.state.getAsJsonArray("enrollees")) {
            if (each.getAsJsonObject().get(key).getAsString().equals(value)) {
                return each.getAsJsonObject();
            }
        }
        throw BenefitsStandIn.Refusal.badRequest("No enrollee with " + key + " " + value);
    }

    private static JsonObject newParticipant(String userName, String password, JsonObject enrollee) {
        JsonObject user = new JsonObject();
        user.addProperty("userName", userName);
        user.addProperty("password", password);
        user.addProperty("ruleType", 0);
        user.add("email", enrollee.get("Email"));
        user.addProperty("phone", "");
        user.add("claims", enrollee.get("claims"));
        user.add("questions", new JsonArray());
        user.add("identity", new JsonObject());
        user.add("kba", new JsonArray());
        for (String list : new String[] {"cards", "accounts", "transactions", "contributions", "expenses",
                "claimants", "reimbursementMethods", "serviceCategoryCodes", "claimsList", "dependents", "messages"}) {
            user.add(list, new JsonArray());
        }
        JsonObject profile = new JsonObject();
        profile.add("FirstName", enrollee.get("FirstName"));
        profile.add("LastName", enrollee.get("LastName"));
        profile.add("Email", enrollee.get("Email"));
        user.add("profile", profile);
        return user;
    }
}
