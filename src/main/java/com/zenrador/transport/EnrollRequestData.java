/*
 * Holds the data gathered to enroll or edit a logon user: identity fields, challenge questions,
 * the list of offered questions, the action type and the mode. clone() builds a copy with new
 * lists holding clones of each item. getEncodedUserId() gives the user id escaped for URIs.
 * toJSON() builds the enrollment payload from part of the fields plus a constant SelectImage
 * entry.
 */
package com.zenrador.transport;

import android.net.Uri;

import com.zenrador.data.Consts;
import com.zenrador.data.SecureLogonActionType;
import com.zenrador.data.communication.FakeUserSelectImage;
import com.zenrador.util.AppLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable, so every field value stored here must itself be serializable for Java
 * serialization to succeed.
 */
public class EnrollRequestData implements Serializable {

    /**
     * Values for mode; mode starts as MODE_CREATE, is copied by clone and is not written by
     * toJSON.
     */
    public static final Integer MODE_CREATE = 0;
    public static final Integer MODE_EDIT = 1;

    /**
     * Raw user id; use getEncodedUserId() wherever it goes into a URI.
     */
    public String UserId;

    public String Email;
    public String FirstName;
    public String LastName;

    /**
     * phoneNumber and password, like FirstName and LastName, are copied by clone but never written
     * by toJSON.
     */
    public String phoneNumber;

    public String password;

    /**
     * The field shares its type's name, so in expressions inside this class CatnamesResponse
     * resolves to the field, while in casts and declarations it still names the type.
     */
    public CatnamesResponse CatnamesResponse;
    /**
     * Starts as an empty list. If it is set to null, clone yields an empty list and toJSON leaves
     * the ChallengeQs key out.
     */
    public List<ChallengeQs> ChallengeQs = new ArrayList<ChallengeQs>();
    public SecureLogonActionType secureLogonActionType;


    /**
     * No initializer, so this can be null; clone turns a null list into an empty one.
     */
    public List<MasterQuestionsResponseData> questions;

    public Integer mode = MODE_CREATE;

    /**
     * Does not call super.clone(), so no CloneNotSupportedException can arise. Strings and
     * secureLogonActionType are copied by reference, while CatnamesResponse and every list item go
     * through their own clone().
     */
    @Override
    protected EnrollRequestData clone() {
        EnrollRequestData data = new EnrollRequestData();
        data.UserId = this.UserId;
        data.Email = this.Email;
        data.FirstName = this.FirstName;
        data.LastName = this.LastName;
        data.mode = this.mode;
        data.phoneNumber = this.phoneNumber;
        data.password = this.password;
        data.secureLogonActionType = this.secureLogonActionType;

        if(this.CatnamesResponse != null){
            data.CatnamesResponse = (CatnamesResponse)this.CatnamesResponse.clone();
        }

        // Both lists are always rebuilt, so the copy never shares a list object with the original,
        // and a null source list becomes an empty list.
        data.ChallengeQs = new ArrayList<ChallengeQs>();
        if(this.ChallengeQs != null){
            for(ChallengeQs item : this.ChallengeQs){
               data.ChallengeQs.add((ChallengeQs)item.clone());
            }
        }

        data.questions = new ArrayList<MasterQuestionsResponseData>();
        if(this.questions != null){
            for(MasterQuestionsResponseData  item : this.questions){
                data.questions.add((MasterQuestionsResponseData) item.clone());
            }
        }


        return data;
    }

    /**
     * Get UserId encoded including all special symbols
     */
    public String getEncodedUserId(){
        // Escapes every character not in Consts.ALLOWED_URI_CHARS. Any exception falls back to the
        // unescaped UserId and is logged, so callers get a string instead of an exception.
        String result;
        try{
            result = Uri.encode(UserId, Consts.ALLOWED_URI_CHARS);

        }   catch(Exception e){
            result = UserId;
            AppLog.error(EnrollRequestData.class.getSimpleName(),"error while encoding UN " + UserId, e);
        }
        return result;
    }

    /**
     * Writes only UserId, Email, CatnamesResponse, ChallengeQs, Phrase and SelectImage. Names,
     * phone, password, questions and mode are not sent.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject result = new JSONObject();
        result.put("UserId", this.UserId);
        result.put("Email",this.Email);

        // The CatnamesResponse key is present only when the field is non-null.
        if(this.CatnamesResponse != null){
            result.put("CatnamesResponse",this.CatnamesResponse.toJSON());
        }
        // A null list omits the key; an empty list yields an empty JSON array.
        if(ChallengeQs != null){
            JSONArray array = new JSONArray();
            for(ChallengeQs data : ChallengeQs){
                array.put(data.toJSON());
            }
            result.put("ChallengeQs",array);

        }
        // Phrase is the four-character string "null", not JSONObject.NULL.
        result.put("Phrase","null");

        // SelectImage is built from the same constant ImageInfo and ImageStream strings on every
        // call, independent of this object's fields.
        FakeUserSelectImage fakeUserSelectImage = new FakeUserSelectImage();
        fakeUserSelectImage.ImageInfo = "\\\\RSA\\\\user_images\\\\BizScience\\\\000303_3066_1026_ostpRS.jpg|image_32867|BizScience-000303_3066_1026_ostpRS";
        fakeUserSelectImage.ImageStream = "\\/9j\\/4AAQSkZJRgABAQEAYABgAAD\\/2wBDAAEBAQEBAQEBAQEBAQECAgMCAgICAgQDAwIDBQQFBQUEBAQFBgcGBQUHBgQEBgkGBwgICAgIBQYJCgkICgcICAj\\/2wBDAQEBAQICAgQCAgQIBQQFCAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAj\\/wAARCABkAGQDASIAAhEBAxEB\\/8QAHwAAAQUBAQEBAQEAAAAAAAAAAAECAwQFBgcICQoL\\/8QAtRAAAgEDAwIEAwUFBAQAAAF9AQIDAAQRBRIhMUEGE1FhByJxFDKBkaEII0KxwRVS0fAkM2JyggkKFhcYGRolJicoKSo0NTY3ODk6Q0RFRkdISUpTVFVWV1hZWmNkZWZnaGlqc3R1dnd4eXqDhIWGh4iJipKTlJWWl5iZmqKjpKWmp6ipqrKztLW2t7i5usLDxMXGx8jJytLT1NXW19jZ2uHi4+Tl5ufo6erx8vP09fb3+Pn6\\/8QAHwEAAwEBAQEBAQEBAQAAAAAAAAECAwQFBgcICQoL\\/8QAtREAAgECBAQDBAcFBAQAAQJ3AAECAxEEBSExBhJBUQdhcRMiMoEIFEKRobHBCSMzUvAVYnLRChYkNOEl8RcYGRomJygpKjU2Nzg5OkNERUZHSElKU1RVVldYWVpjZGVmZ2hpanN0dXZ3eHl6goOEhYaHiImKkpOUlZaXmJmaoqOkpaanqKmqsrO0tba3uLm6wsPExcbHyMnK0tPU1dbX2Nna4uPk5ebn6Onq8vP09fb3+Pn6\\/9oADAMBAAIRAxEAPwD+\\/iiiigAooooAKKKKACiiigAooooAKKKKACiiigAopkkscKPLK6RxqCzMxwFA6knsK8B8U\\/tKfDXQDLb6VqE3jG\\/XjbpgDwqccbrgkRkZ4Owsw9KaRMpJbn0DSZH1r4F139qHxjfK39mWeleGYD90RJ9qnB9DJJhAP+2f515refF\\/x9q0m9tc1eVXbkvcNtz2xGuE7dlo5Wc88UltqfqE0iryxCj3IqhNrGl2xUXGpadAWO1d86ruPoM96\\/MaPWfE98QbnULgk5wS3AOOuOK1oJJsOtxI9w\\/cuTwfalysz+tS7H6NN4l8PLndr2iL9bpP8ahTxZ4akZli17SJmGMhLhWx+Vfn5HOoVfNKFM8rkYPHcVpW+rCFcRAKQuCc9PXj86tQIeKn5H3qPEuhN9zVbJjjOA2TTj4i0UZJ1K1GPevgx\\/FV7EG23WxVOMBiQT\\/n+ddd4Z0P4i+MGSXTLSe2seQbu6cxw98Y4Jb\\/AICD710Qw11czeOntbU+wT4n0EAk6tZjAzyao3XjvwfYxvLe+JtFs4l+80s6oF+pJrzjS\\/glaFQ\\/iXxHq+ryH70Vufs0R9jjLnr13D6V32m\\/DnwNpLxy2fhbRvtCNuWaaETSqcYyJHy2fxocKK3bfp\\/wbG0J4h9Ev68i7o\\/jLw94gtDqGhX7axp+8oLi2t5JInIAPyuF2sORyCR27GiuowPeiuduN9F+P\\/AOpRn1a+7\\/AJ\\/NV+11+178VfhR8dPHfw+\\/ap1HxJpPw4tdektNA1rTdOebwxJbuiXFql3HbBpre58qaPJuUlQuH2SgZVfRPh18QNF8e6DB4p8K+JNA8VeFpCoh1PTL+O8s3Pp58TOgbH8BIb2FfqH+1V+ynofxw0rVNbsNK0zVPEktithqOlX2DZ+JLNCxWCUNxHOhd\\/Lm467X42NH\\/Kn8bv2L\\/GH7P8A4l1n4s\\/AHVfiF4b060lkTUpdIvJtP8QeF3UkPHdvCQ11br0JmWTYMb1ZcPXm1cXUovVc0fxMZUIylZuz\\/A\\/eDTbJpioZs+vBBPPv0611MNkluqM0a59z978TX8\\/nw\\/8A+ChX7VPwvtI01\\/wN4E\\/aq8PR4JgS8i8I+JjHjkRXUUMulXb9MeZa2pOeZRndX6BfAf8A4KpfsP8Axw162+H9z8Wj+z38ZpJRCPAfxct4vCOsTM07wx\\/ZJ7mZ9M1BJGjyjWd9Mzh1PlruxXVQx9OqtNH5mE8LUh0uvI\\/RKG5eMsNxJ6Mc5wP8a1YbvBIDFjnp\\/wDqqIu4HtLpLO7iuba7EYlWKaNo5GQjIcI+GKkHhsbTxgmptOiub29g0zS7O51PVJD+7traEzTSgDJ+UZOABy3AHqK6rGR0SPJIcggE9zkn8vxqVmSO31O8muLWzsrG0m1DUby7nSC1021jQvJcXM0hWOCJFVmaRyAAM18Cftd\\/8FK\\/2TP2KX1zwl4\\/8YXfxh\\/aCs0Zf+FW\\/D66gvdUs5trFU1zUd32PR0yEyJXNwUfdFHKRtP8jn7f3\\/BRD9tL\\/goNDceB\\/FV\\/4Z+HP7NvnpLD8HvDFxLZ6PctHIskcmp6hIBJrdypjgbN2sdsHiV0t0cbynUt8KuxNWfvOx\\/S78VP+Cm83xQ8N65qX\\/BPfx38P5NK0LxZceHbn4m+MPBVxrnh\\/wAW3lpb2809nocUVzC6WIN3FH\\/apSV5ikpghMOyd\\/XfgV\\/wXA+NHhp7XSP2tf2XZtZ8PwRf6R4z+D90\\/iuxiUDmW50uKKLV7dcckLYOo5y+Bmv8\\/wC+Ftj+01+zH45bxF+zr8YfEXw78Q6rPFHd+CvEOnmG18QAN+7thYyGSz1QZyqGAmZS2Y0Rua\\/rA\\/Yx+Cf7WPx28F6d4v8A2qf2eNG\\/Y\\/1HMLL52r\\/a7\\/XIzkm5sdI3Lf6WvGBHqTk4kVlMgyqa4Xnq+6469un9fcKdRQ96L0\\/r7\\/xP67PgR+3H+yV+0to0utfBX9oP4U+Oo4mCXdra61Ct5YSEkeXc2blbi3fKsNk0aNweK+p7e6t7qMS208NzEejRuGB\\/EV+APw\\/+Efwn8C6ppPiiw8HaV4w+I1tbPZxeMfE1rb6lrsULriSKC+kj320TAAGKHYpHXNfQWjeP\\/EWkX9lb+HL7WI9RllWGC3tnZnnkbhURPU8cDH6V6TyeVrt2ZlHOLPVXR+wmc0Vw3w+svF1h4W0+PxvqQ1DxG482dUAK22QMRBgMvt7sc5JPOMUV4842dr3PbhO6TtY7mvlr4+\\/s62fxILeM\\/BzWeh\\/EyCML5rkpBrESjAguiAcEAkJMAWToQy5U\\/UtFZTgpKzKcU1Zn8pXx8\\/Yxh1DVNe1v4ceHD4L8dWk7jWfCU4WFJpvvM9rzthkbIYID5MoYNGyhgW\\/Kn4y\\/sxfC349+Gb7wB8ZvAFh4isUkZVF1btDeaZcjgtFIMSwTL0OMZ6MGXg\\/3O\\/GL4H+HPizZR3TsmieMbaIx2Oqxx7mVeT5M6ZHmwkknbkFSSVKkk1+Mvx6\\/ZzTU9evLLxVo48LfEu1Rd11H+8i1KDkI+7AE8Rwdr8Opyp2sClePVwihK\\/Qyc5RP5JfC3gb\\/AKKUf8E3bYyfspftIfFbxp+zVZs06+FtQjj8QafpUO4uxuPD94ksGwZO6600W8gXlliwGHu\\/xG\\/4K2\\/t2ftI\\/DbTPhv\\/AMJ74B+APgO6tRDrT\\/CfTrnRtR8XDAy15q013c3cURwf3VpJAcMyvI6nYP6BfBnwrg0yaOO4hBmWTPmHJwQeq9CCPwI46dK+e\\/j1\\/wAEwPgh8cdZh8beEr3WPgr8Qp7yOXWNR0G3t3g1yIuPNNxYyDyftRXO25j2OWx5qzDp7uDwSS5rnm18U72P5wPDPw30GwsLHR7DS7PS7R3KW1tBDgzSuckRxLzJIxOTtBZjk8k196fCX\\/gl\\/wDFX4ky2eq+MUT4ReD3IfzdRtTLqs8Z\\/wCeNiGAiBHRp2Uj\\/nm3f98fgN+xv8BP2fLWJ\\/h74O83xWEEc3iHWH+26rccc5uHA8tf9iJY0HpX01b6Bb5zNGjdSFHpz7frX0WFoRR5Neo2fC\\/7N\\/7F3wk+AC2l34D8O3V34pjBH\\/CQ6vN9rv1J4LQsw2W2cHiFU64NfcekeDI4kRpVJc\\/Meh3N3JP+eldhpFhHd3aadpcEmqX5Ybbe0ia4lGf+maAkZ9SK8x1P9obwFH4mbwN8GNO8Y\\/tW\\/GLT51tNV8GfDXT7PXZNKv1nkje31bV5JV0TSETZlvt92JuG22zkBD9Fg8FUq3jQje2r7Jd29ku7dkup5datGL992vovPyXd+R22q6ZaaRomtaxdXOl6Zoul2kt\\/qV7d3kNpBp9lGjPLc3E0pVIbaJEZ5J3IjjGCxGa+iP2I7DQfiPaaz8cNG8Aa\\/pnw8uzEngXXNdndbzxBZlW87ULexeCJ4LCQmMW88wWe5jDTeVDDJD5nA\\/C39hvxx8VrvSvG37cM3gy78PwyRXmm\\/BPwvcyXnhKwuorlp7a98QX08UU\\/ibUYm2Mgmjg023dI2gsRNDHdn9TeleVneNw9Om8PTfPUe7T92Pkmvib2b+FK9ua6kvayvLKjkqtTSPa2rfn2S+++9rWYOKKKK+NPqAooooAK82+J3wt8MfFTQRo+vwvDdwlpLG\\/hAFxp8pGN8ZIIIOAGQ5VgMEHivSaKTSasxNH4n\\/E34c+I\\/ht4ok0DxNaQ2986NJZX0SsLTWIV\\/jTuGXI3JnzIiRyyFWfjbPWY4JpI3fypowGkT7zqvZsKPmXP8YGM8HB4r9svHXgPwt8R\\/Dt34X8XaXHqmlSkOBuKSQSj7ssUg+aORcnDKQeSOhIr80tS\\/ZP+L3hD4j6WvhlbrxR4fhuDcafrlrcxWtxaIRhkuF3oyTbSVLRZSQc4jzsUw0pU5WWsWedicI3qjM0PwV4l1u3gutTg0\\/wTYSKrJcasrpPMhPDRWSAzuP8AacRof71eoaR4B8B6bsN\\/a6140vThA+qzeRbF8nISyt2G4HHSSSTvxXvPhn4AaiT9q8Sa0ljJId8sdoPNmcnrumcY3f8AAW+te7+HfAfhfwuVl0rS4hegYN1MTLOeMH52yVB9FwPavXljYx0Wpy08vnL4tDyjwh4G8ST2kESxweA9BDCRLWyto7VjyOkEYVVPHV8kEdK9r8O+HNF8KaPaaD4e02x0fSYd3l29tCkMalmLMQiAKpZmZjgDLMT1JrcxiiuCtiJT0ex6dDCwp7bhRRRWB0hRRRQAUUUUAFFFFABSYB6gGlooAKKKKACiiigAooooAKKKKACiiigAooooAKKKKACiiigAooooAKKKKACiiigD\\/9k=";
        result.put("SelectImage", fakeUserSelectImage.toJSON());

        return result;
    }

}
