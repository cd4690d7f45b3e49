// Stand-in for Cosmic's AbstractHDTCApiController.
package kd.hdtc.hrdbs.business.base;

public abstract class AbstractHDTCApiController {
}
