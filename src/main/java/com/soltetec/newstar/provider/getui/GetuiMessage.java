/*
 * Model that Gson fills from a push payload's JSON: title, body and sound at the top level, and a
 * nested custom-fields object holding an int data type, an id and a url. Apart from isValid, it is
 * plain getters and setters over public fields.
 */
package com.soltetec.newstar.provider.getui;

import android.text.TextUtils;

import com.soltetec.newstar.provider.data.INoproguard;

public class GetuiMessage implements INoproguard {

    public String body;
    public String sound;
    public String title;
    public CustomFieldsBean customFields;

    public String getBody() {
        return body;
    }

    public String getSound() {
        return sound;
    }

    public String getTitle() {
        return title;
    }

    public CustomFieldsBean getCustomFields() {
        return customFields;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCustomFields(CustomFieldsBean customFields) {
        this.customFields = customFields;
    }

    /**
     * A message counts as valid only when the custom-fields object is present and its url is
     * neither null nor empty; title and body are not checked.
     */
    public boolean isValid() {
        return customFields != null && !TextUtils.isEmpty(customFields.url);
    }

    /**
     * Nested JSON object whose url is what PushIntentService turns into a navigation target and
     * notification extra.
     */
    public static class CustomFieldsBean implements INoproguard {

        public int dataType;
        public String id;
        public String url;

        public int getDataType() {
            return dataType;
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
