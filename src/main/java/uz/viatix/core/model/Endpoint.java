/*
 * Stores one endpoint's ten values in final fields, set once by the constructor and returned by
 * plain getters. The lists and request body are kept as the references the caller passed, so later
 * changes to those lists show in what the getters return. Nothing is checked or defaulted here.
 */
package uz.viatix.core.model;

import java.util.List;

/**
 * One API call. Only method, name and path are always printed; the lists, request body, purpose
 * and cURL example may be null or empty, and PdfGenerator then leaves their sections out.
 */
public class Endpoint {
    private final String method;
    private final String name;
    private final String path;
    private final String purpose;
    private final List<Param> pathParams;
    private final List<Param> queryParams;
    private final List<Header> headers;
    private final RequestBody requestBody;
    private final List<Response> responses;
    private final String curlExample;
    
    /**
     * Several arguments share a type, so a call must follow this order exactly: pathParams and
     * queryParams are both List<Param>, and purpose and curlExample are both String.
     */
    public Endpoint(String method, String name, String path, String purpose, List<Param> pathParams,
                    List<Param> queryParams, List<Header> headers, RequestBody requestBody,
                    List<Response> responses, String curlExample) {
        this.method = method;
        this.name = name;
        this.path = path;
        this.purpose = purpose;
        this.pathParams = pathParams;
        this.queryParams = queryParams;
        this.headers = headers;
        this.requestBody = requestBody;
        this.responses = responses;
        this.curlExample = curlExample;
    }
    
    public String getMethod() {
        return method;
    }
    
    public String getName() {
        return name;
    }
    
    public String getPath() {
        return path;
    }
    
    public String getPurpose() {
        return purpose;
    }
    
    public List<Param> getPathParams() {
        return pathParams;
    }
    
    public List<Param> getQueryParams() {
        return queryParams;
    }
    
    public List<Header> getHeaders() {
        return headers;
    }
    
    public RequestBody getRequestBody() {
        return requestBody;
    }
    
    public List<Response> getResponses() {
        return responses;
    }
    
    public String getCurlExample() {
        return curlExample;
    }
}
