// Stand-in for the HDTC base app's OpenAPI controller base.
package kd.hdtc.hrdbs.business.base;

public abstract class AbstractHDTCApiController {
}
