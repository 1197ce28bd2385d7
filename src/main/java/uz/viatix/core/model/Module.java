package uz.viatix.core.model;

import java.util.List;

/**
 * A named group of endpoints, drawn as one bar with its endpoints under it. The simple name
 * clashes with java.lang.Module, so callers outside this package name it in full.
 */
public class Module {
    private final String name;
    private final List<Endpoint> endpoints;
    
    public Module(String name, List<Endpoint> endpoints) {
        this.name = name;
        this.endpoints = endpoints;
    }
    
    public String getName() {
        return name;
    }
    
    public List<Endpoint> getEndpoints() {
        return endpoints;
    }
}
