/*
 * Records the URL, method and JSON body of a request as three strings, with no parsing or
 * validation.
 */
package schema;

public class RequestMetaInfo {
	String Url;
	String Method;
	String RequestJson;

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public String getMethod() {
		return Method;
	}

	public void setMethod(String method) {
		Method = method;
	}

	public String getRequestJson() {
		return RequestJson;
	}

	public void setRequestJson(String requestJson) {
		RequestJson = requestJson;
	}
}
